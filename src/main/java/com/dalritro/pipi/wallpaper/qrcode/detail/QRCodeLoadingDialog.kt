/*
 * Builds the loading popup shown while a QR code is being set. A static factory returns a
 * LoadingPopupView built from dialog_qr_code_loading, not an instance of the enclosing class.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.lxj.xpopup.impl.LoadingPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.DialogHelper

/**
 * @Description 二维码正在设置中的弹窗
 */
class QRCodeLoadingDialog(context: Context) : BaseCenterPopupView(context) {
    companion object {
        fun createView(context: Context): LoadingPopupView {
            return DialogHelper.Builder(context).asLoading("", R.layout.dialog_qr_code_loading).apply {
                // 转转转畅() runs on the built LoadingPopupView, so callers get the view already
                // configured by it.
                转转转畅()
            }
        }
    }
}
