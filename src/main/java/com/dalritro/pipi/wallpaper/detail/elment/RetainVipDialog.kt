/*
 * Shows a centred popup built from the dialog_retain_vip layout and reports back to the caller
 * through RetainCallback. Showing the popup records a tracking event. Tapping either the close
 * icon or tvLook records its own event, calls onConfirm and then dismisses the popup, so the
 * caller gets the same signal from both taps.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_retain_vip.view.*
import unnamed.EventTracker
import unnamed.StringDecoder

class RetainVipDialog(
    var activity: Activity,
    var callback: RetainCallback
) : BaseCenterPopupView(activity) {

    /**
     * Caps the popup width at 312 dp, converted to pixels for the current screen density.
     */
    override fun getMaxWidth(): Int {
        return ConvertUtils.dp2px(312f)
    }

    override fun onCreate() {
        super.onCreate()
        imgClose.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The caller is notified before dismiss is requested.
            callback.onConfirm()
            dismiss()
        }
        popupImplView.tvLook.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            callback.onConfirm()
            dismiss()
        }
    }

    /**
     * The caller implements this to be told that the popup was closed through either of its two
     * clickable views.
     */
    interface RetainCallback {
        fun onConfirm()
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_retain_vip
    }

}
