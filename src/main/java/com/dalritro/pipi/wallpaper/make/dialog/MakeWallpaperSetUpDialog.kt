/*
 * Shows a centered popup that reports whether a wallpaper setup succeeded or failed, chosen by the
 * type passed in. Building the popup appends a result-specific string to the detail text and
 * colors part of it. A failure swaps in the failure logo, and a success records a tracking event
 * carrying the content. The confirm button dismisses the popup and calls callback.confirm, logging
 * a second event on success, while the close icon dismisses it and calls callback.close.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * @Description: 设置完成弹出提示框
 */

class MakeWallpaperSetUpDialog(
    val activity: Activity,
    private val type: SetUpDialogType,
    val callback: SetUpCallback?,
    private val content: String = ""
) : BaseCenterPopupView(activity) {


    /**
     * initPopupContent appends to this value rather than replacing it.
     */
    private var detailText = StringDecoder.decode("")


    override fun initPopupContent() {
        super.initPopupContent()

        if (type == SetUpDialogType.success) {
            detailText += StringDecoder.decode("")
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    tab = StringDecoder.decode(""),
                    aCase = content
                )
            )
        } else {
            detailText += StringDecoder.decode("")
            // Only the failure branch replaces the logo, so a success keeps the image set by the
            // layout.
            findViewById<ImageView>(R.id.makeDialogSetupLogo)
                .setImageResource(R.mipmap.make_dialog_setup_failure_logo)
        }

        val ssb = SpannableStringBuilder(detailText)
        // Colors characters from index 2 up to, but not including, 12; the detail text must hold
        // at least 12 characters or setSpan throws.
        ssb.setSpan(
            ForegroundColorSpan(Color.parseColor(StringDecoder.decode(""))),
            2, 12,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        findViewById<TextView>(R.id.makeDialogSetupDetails).text = ssb
        findViewById<TextView>(R.id.makeDialogSetupSure).setOnClickListener {
            // The popup is dismissed before the callback is notified, on both the confirm and
            // close paths.
            dismiss()
            callback?.confirm()

            if (type == SetUpDialogType.success) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        aCase = this.content
                    )
                )
            }
        }

        findViewById<ImageView>(R.id.makeDialogSetupClose).setOnClickListener {
            dismiss()
            callback?.close()
        }
    }


    /**
     * Names the layout the base popup inflates, and every view id looked up above must exist in
     * it.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_make_setup
    }

    interface SetUpCallback {
        fun confirm()
        fun close()
    }
}
