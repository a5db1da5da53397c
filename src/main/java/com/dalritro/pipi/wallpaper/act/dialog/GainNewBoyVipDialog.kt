/*
 * Center popup announcing that the new-user gift granted VIP. When it is shown, it reports a
 * tracking event and fills tvVipName from the stored bean's freeVipCompleteDoc, falling back to a
 * decoded default when that text is null or empty. It then clears the store. The confirm and close
 * buttons each report their own event and dismiss the popup, and every dismissal calls the
 * optional callback.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.VipBeanStore

/**
 * 新手礼获取会员成功通知
 * @param callBack 弹窗关闭时的回调
 */
class GainNewBoyVipDialog(context: Context, var callBack: CloseCallback? = null) :
    BaseCenterPopupView(context) {

    var mContext: Context = context

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_gain_new_people_vip
    }

    override fun getMaxWidth(): Int {
        // Caps the popup width at 296 dp, converted to pixels for the screen's density.
        return ConvertUtils.dp2px(296f)
    }

    override fun onShow2() {
        super.onShow2()
        //埋点上报
        EventTracker.report(
            StringDecoder.decode(""), EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode("")
            )
        )
        // A missing bean yields null here, and TextUtils.isEmpty treats null as empty, so the
        // default text is used.
        val doc = VipBeanStore.getBean()?.freeVipCompleteDoc
        findViewById<TextView>(R.id.tvVipName).text =
            if (TextUtils.isEmpty(doc)) {
                StringDecoder.decode("")
            } else {
                doc
            }
        // Clearing after the read means a later showing finds no bean and shows the default text.
        VipBeanStore.clear()
        findViewById<TextView>(R.id.tvSure).setOnClickListener { view ->
            //埋点上报
            EventTracker.report(
                StringDecoder.decode(""), EventTracker.createEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { view ->
            //埋点上报
            EventTracker.report(
                StringDecoder.decode(""), EventTracker.createEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
    }

    /**
     * Both button handlers end in dismiss, so either button leads here, and close runs once per
     * dismissal when a callback was given.
     */
    override fun onDismiss() {
        super.onDismiss()
        callBack?.close()
    }

    interface CloseCallback {
        fun close()
    }
}
