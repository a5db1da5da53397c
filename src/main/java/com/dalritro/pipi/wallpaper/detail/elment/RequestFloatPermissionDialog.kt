/*
 * Asks the user to turn on the floating-window permission in a centered popup. Events are logged
 * on show and on each button tap, but only when sceneType is 0; the default of -1 skips all
 * tracking. The open button dismisses the popup, plays the FLOAT voice hint and then calls
 * onConfirm. The close button only dismisses, with no callback.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.EventTracker
import unnamed.StringDecoder

class RequestFloatPermissionDialog(
    context: Context,
    var callback: FloatPermissionCallback? = null,
    var sceneType: Int = -1
): BaseCenterPopupView(context) {

    var mContext = context

    override fun getImplLayoutId() = R.layout.layout_request_float_permission_dialog

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            if (sceneType == 0) {
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.createEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                )
            }
            this@RequestFloatPermissionDialog.dismiss()
        }

        findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            if (sceneType == 0) {
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.createEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                )
            }
            this@RequestFloatPermissionDialog.dismiss()
            // The voice hint plays after dismiss is requested and before the caller's onConfirm
            // runs.
            VoiceHintHelper.playHint(context, VoiceHintHelper.SceneType.FLOAT)
            callback?.onConfirm()
        }
    }

    /**
     * The display event is logged from onShow, not onCreate, and only for sceneType 0.
     */
    override fun onShow() {
        super.onShow()
        if (sceneType == 0) {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.createEvent(StringDecoder.decode(""), StringDecoder.decode(""), actionType = StringDecoder.decode(""))
            )
        }
    }

    /**
     * Only the confirm path is reported; closing the dialog notifies no one.
     */
    interface FloatPermissionCallback {

        fun onConfirm()

    }

}
