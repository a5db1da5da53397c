/*
 * Shows a bottom popup that asks the user to upload a QR-code wallpaper, and reports a tracking
 * event when it opens and on each button click. The companion show helper builds the dialog
 * through DialogHelper. onCreate binds the inflated layout and wires the upload and close buttons,
 * and every report carries the bean's id as contId.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.databinding.DialogQrCodeWpUploadBinding
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 二维码壁纸上传弹窗，引导用户上传
 *
 * @param onClickUpload 用户点击上传按钮时触发的回调，具体上传逻辑由外部传入和实现
 * @param context 弹窗使用的上下文
 */
class QRCodeWpUploadDialog(
    context: Context,
    private val qrCodeBean: QRCodeWpBean,
    private val onClickUpload: () -> Unit
) : BaseBottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_qr_code_wp_upload

    override fun onCreate() {
        // The open event passes an empty content name, while the button events pass decoded names.
        reportClick("", StringDecoder.decode(""))
        // Binds to popupImplView, the view inflated from the layout returned by getImplLayoutId.
        val binding = DialogQrCodeWpUploadBinding.bind(popupImplView)
        binding.btnUpload.setOnClickListener {
            reportClick(StringDecoder.decode(""), StringDecoder.decode(""))
            // The upload callback is handed to dismissWith rather than called directly, so the
            // caller's upload logic is tied to the popup's dismissal.
            dismissWith { onClickUpload() }
        }
        binding.btnClose.setOnClickListener {
            reportClick(StringDecoder.decode(""), StringDecoder.decode(""))
            // Closing only dismisses the popup, and onClickUpload is not invoked.
            dismiss()
        }
    }

    /**
     * Sends one event whose remaining fields are decoded constants, with contId set to the
     * wallpaper id as a string.
     */
    private fun reportClick(contName: String, extrText1: String) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                id = StringDecoder.decode(""),
                type = StringDecoder.decode(""),
                contName = contName,
                extrText1 = extrText1,
                contId = qrCodeBean.id.toString()
            )
        )
    }

    companion object {
        /**
         * 便捷方法：显示二维码上传弹窗
         *
         * @param context 宿主上下文
         * @param bean 二维码壁纸信息
         * @param onClickUpload 当用户确认上传时的操作回调，外部可通过此方法触发真正的上传行为
         */
        fun show(context: Context, bean: QRCodeWpBean,  onClickUpload: () -> Unit) {
            // Each call creates and shows a new dialog instance.
            DialogHelper.Builder(context)
                .asCustom(
                    QRCodeWpUploadDialog(
                        context = context,
                        qrCodeBean = bean,
                        onClickUpload = onClickUpload
                    )
                )
                .show()
        }
    }
}
