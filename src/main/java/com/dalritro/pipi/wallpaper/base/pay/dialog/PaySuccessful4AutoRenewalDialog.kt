/*
 * Shows a centered dialog confirming a successful purchase, with a free-day message when the
 * product has free days. Both the confirm button and the close button track an event and then
 * dismiss. Showing the dialog tracks an event. Every dismissal, whichever way it happens, ends in
 * callback.close().
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_pay_successful_for_auto_renewal.view.*
import unnamed.EventTracker
import unnamed.PaySuccessfulCallback
import unnamed.StringDecoder
import unnamed.VipPayPresenter

class PaySuccessful4AutoRenewalDialog(
    var payArg: VipPayPresenter,
    var callback: PaySuccessfulCallback,
) : BaseCenterPopupView(payArg.activity) {


    override fun onCreate() {
        super.onCreate()
        val freeDay = payArg.vipProduct.freeDay
        // If there are zero or fewer free days, tvInfo keeps whatever text the layout gives it.
        if (freeDay > 0) {
            val textInfo =
                StringDecoder.decode("") + freeDay + StringDecoder.decode("")
            tvInfo.text = textInfo
        }

        // The confirm and close buttons do the same thing; the only difference is the event
        // arguments they track.
        tvSure.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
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
            dismiss()
        }
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_successful_for_auto_renewal
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cnv = StringDecoder.decode(""),
                sub_title = payArg.vipProduct.showGoodsName ?: ""
            )
        )
    }

    /**
     * close is reported on every dismissal, because this dialog has no flag separating one outcome
     * from another.
     */
    override fun onDismiss() {
        super.onDismiss()
        callback.close()
    }
}
