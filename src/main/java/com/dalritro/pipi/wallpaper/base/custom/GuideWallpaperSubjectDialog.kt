/*
 * Offers a full-screen guide from the guide_look_hot_subject layout that points the user to
 * HotSubjectWallpaperListAct, tracking each step with EventTracker. The close view just dismisses.
 * The imgSubject tap launches the activity, then sets showAd4GuideDismiss to false and dismisses.
 * In afterDismiss that flag separates a plain close, which is tracked and passed to CloseCallback,
 * from a close that follows navigation, which does neither.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import kotlinx.android.synthetic.main.guide_look_hot_subject.view.*

import unnamed.EventTracker
import unnamed.StringDecoder

class GuideWallpaperSubjectDialog(
    var mContext: Context,
    var callback: CloseCallback? = null
) : BaseFullScreenPopupView(mContext) {

    /**
     * Only the imgSubject click sets this to false, and no path restores it, so one tap mutes
     * afterDismiss for every later dismissal of this instance.
     */
    var showAd4GuideDismiss: Boolean = true

    override fun onCreate() {
        super.onCreate()
        closeView.setOnClickListener {
            dismiss()
        }
        imgSubject.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            mContext.startActivity(Intent(mContext, HotSubjectWallpaperListAct::class.java)) //热门主题壁纸页
            // This must precede dismiss() so afterDismiss sees the navigation and skips the close
            // report.
            showAd4GuideDismiss = false
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // A show event is reported on every onShow, independent of the flag.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    override fun afterDismiss() {
        super.afterDismiss()
        // 未通过入口跳转时，上报并通知回调
        if (showAd4GuideDismiss) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            callback?.close()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_look_hot_subject
    }

    /**
     * The caller implements this to learn that the guide closed without the user opening the
     * wallpaper list.
     */
    interface CloseCallback {
        fun close()
    }
}
