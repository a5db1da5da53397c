/*
 * Shows and hides one progress dialog while an ad loads, keeping it in a single field so at most
 * one is open. preload() opens an empty-message dialog on the top activity, and reset() closes it.
 * preload(activity, tag) instead hands the tag's ad code to AdPreloadManager.
 */
package unnamed

import android.app.Activity
import android.app.ProgressDialog
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.base.ad.AdTag

/**
 * 广告加载等待：激励视频等加载期间在当前页面显示加载框，结束后关闭；也可提前预加载一个广告位。
 */
object AdPreloader {

    private var dialog: ProgressDialog? = null

    /** 在 activity 上显示加载框 */
    @JvmStatic
    fun show(msg: String, activity: Activity) {
        // A finishing activity is skipped, and any previous dialog stays as it was.
        if (activity.isFinishing) return
        dismiss()
        dialog = ProgressDialog(activity).apply {
            setMessage(msg)
            setCancelable(true)
            show()
        }
    }

    /** 关闭加载框 */
    @JvmStatic
    fun dismiss() {
        dialog?.let {
            if (it.isShowing) {
                try {
                    it.dismiss()
                } catch (_: IllegalArgumentException) {
                }
            }
        }
        dialog = null
    }

    /** 广告加载前：在最上层页面显示加载框 */
    @JvmStatic
    fun preload() {
        val top = ActivityUtils.getTopActivity() ?: return
        show("", top)
    }

    /** 广告结束：关闭加载框 */
    @JvmStatic
    fun reset() = dismiss()

    /** 预加载一个广告位，之后展示时直接用缓存 */
    @JvmStatic
    fun preload(activity: Activity, tag: AdTag) {
        AdPreloadManager.getInstance().preload(activity, AdDisplayTracker(tag.adCode))
    }
}
