/*
 * Shows a centred popup confirming that a QR code was set, and tags each analytics event with
 * qrCodeBeanId. Creating the popup records one event, binds the inflated layout and wires the
 * confirm and close buttons. Each button records its own event and then dismisses the popup. If
 * qrCodeBeanId is not given it defaults to an empty string, and events are still sent with that
 * value.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.databinding.DialogQrCodeSetSuccessfulBinding
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * @Description 设置二维码成功的弹窗
 */
class QRCodeSetSuccessfulDialog(context: Context, private val qrCodeBeanId: String = ""): BaseCenterPopupView(context) {
    override fun onCreatePopup() {
        super.onCreatePopup()
        // This runs once each time the popup is created, before either button can be pressed, so
        // it fires whether or not the user taps anything.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEventParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                element = StringDecoder.decode(""),
                qrCodeBeanId = qrCodeBeanId,
                page = StringDecoder.decode(""),
            )
        )
        // Binds to the view inflated from getImplLayoutId. View binding fails here if that layout
        // lacks confirmButton or closeButton.
        val binding = DialogQrCodeSetSuccessfulBinding.bind(popupImplView)
        binding.confirmButton.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    element = StringDecoder.decode(""),
                    qrCodeBeanId = qrCodeBeanId,
                    page = StringDecoder.decode(""),
                )
            )
            dismiss()
        }
        binding.closeButton.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    element = StringDecoder.decode(""),
                    qrCodeBeanId = qrCodeBeanId,
                    page = StringDecoder.decode(""),
                )
            )
            dismiss()
        }
    }

    override fun getImplLayoutId() = R.layout.dialog_qr_code_set_successful
}
