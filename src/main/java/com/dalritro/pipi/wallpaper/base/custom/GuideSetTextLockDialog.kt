/*
 * Shows a full-screen guide popup with the same close logic as the charge-animation guide, but it
 * sends no tracking events. A tap on the background dismisses it with closeState left at 0. A tap
 * on the image sets closeState to 1, calls onConfirm and then dismisses. onDismiss passes
 * closeState to a non-null callback, so the caller learns which way the popup was closed.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

/** ### 引导设置文字解锁 */
class GuideSetTextLockDialog(
    context: Context,
    var callback: TextLockCallback? = null,
) : BaseFullScreenPopupView(context) {

    var mContext: Context = context

    // 关闭状态：0-点击背景关闭，1-点击立即设置按钮关闭
    var closeState = 0

    interface TextLockCallback {
        fun onConfirm()
        fun onCloseStateChanged(closeState: Int)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_text_lock
    }

    override fun onShow() {
        super.onShow()
        
        // 点击弹窗外部关闭
        contentView.setOnClickListener {
            dismiss()
        }
        
        contentView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            closeState = 1 // 标记为立即设置关闭
            callback?.onConfirm()
            dismiss()
        }
    }

    override fun doAfterShow() {
        super.doAfterShow()

    }

    override fun onDismiss() {
        super.onDismiss()
        // 通知关闭状态
        callback?.onCloseStateChanged(closeState)
    }
}
