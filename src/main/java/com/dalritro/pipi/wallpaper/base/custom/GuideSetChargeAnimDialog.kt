/*
 * Shows a full-screen guide popup that closes either by a tap on the background or by a tap on the
 * image, and reports which one happened. closeState starts at 0, and the image tap sets it to 1
 * before calling onConfirm and dismissing. onDismiss uses that value to tell the two exits apart:
 * it records a tracking event only when closeState is not 1, then passes closeState to
 * onCloseStateChanged. A separate tracking event is sent once the popup has been shown.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.EventTracker
import unnamed.StringDecoder

/** ### 引导设置充电动画 */
class GuideSetChargeAnimDialog(
    context: Context,
    var callback: ChargeAnimCallback? = null,
) : BaseFullScreenPopupView(context) {

    var mContext: Context = context

    // 关闭状态：0-点击背景关闭，1-点击立即设置按钮关闭
    var closeState = 0

    interface ChargeAnimCallback {
        fun onConfirm()
        fun onCloseStateChanged(closeState: Int)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_charge_anim
    }

    override fun onShow() {
        super.onShow()
        
        // 点击弹窗外部关闭
        contentView.setOnClickListener {
            dismiss()
        }
        
        contentView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(EventTarget = StringDecoder.decode(""), EventAction = StringDecoder.decode(
                ""), PageCode = StringDecoder.decode(""),EventId = StringDecoder.decode("")))
            
            // This must be set before dismiss(), so that onDismiss sees 1 and skips the
            // background-close event.
            closeState = 1 // 标记为立即设置关闭
            callback?.onConfirm()
            dismiss()
        }
    }

    override fun doAfterShow() {
        super.doAfterShow()
        
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(EventTarget = StringDecoder.decode(""), EventAction = StringDecoder.decode(
            ""),PageCode = StringDecoder.decode("")))
    }
    override fun onDismiss() {
        super.onDismiss()
        // 点击背景关闭时，closeState保持为0
        if (closeState != 1) {
            // 只有不是从立即设置按钮关闭的情况下才记录为点击背景关闭
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(EventTarget = StringDecoder.decode(""), EventAction = StringDecoder.decode(
                ""),PageCode = StringDecoder.decode(""),EventId = StringDecoder.decode("")))
        }
        // 通知关闭状态
        callback?.onCloseStateChanged(closeState)
    }
}
