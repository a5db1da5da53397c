/*
 * Download callback for a detail-page item. On either outcome it hides the item's progress layout
 * on the UI thread. It then opens the static set-up dialog on success, or shows a short toast on
 * failure. Both paths return early when the activity is finishing or destroyed.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.blankj.utilcode.util.ToastUtils

/** A detail page's download: the item's progress shows while it runs, then the set-up dialog opens. */
class DownloadCallback(
    private val activity: Activity,
    private val position: Int,
    private val helper: BaseViewHolder?
) : unnamed.DownloadCallback<WallPaperBean> {

    private fun hideProgress() {
        // The null-safe chain does nothing when there is no holder or the item has no rlProgress
        // view.
        helper?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
    }

    override fun onSuccess(result: WallPaperBean) {
        if (activity.isFinishing || activity.isDestroyed) return
        // runOnUiThread runs the block at once when already on the UI thread and otherwise posts
        // it there. This lets the callback arrive on any thread before it touches views.
        activity.runOnUiThread {
            hideProgress()
            WallPaperModuleHelper.showStaticSetupDialog(activity, result)
        }
    }

    override fun onFailure() {
        if (activity.isFinishing || activity.isDestroyed) return
        activity.runOnUiThread {
            hideProgress()
            ToastUtils.showShort("Download failed")
        }
    }
}
