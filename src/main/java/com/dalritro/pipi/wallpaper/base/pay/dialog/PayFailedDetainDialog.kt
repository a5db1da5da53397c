/*
 * Shows a bottom sheet after a failed payment that offers the product again, with its price, free
 * days and a three-minute countdown. onCreate fills the views from payArg.vipProduct, starts the
 * countdown and wires the buttons. The timer and the state flag are shared by the tick task, the
 * click handlers and onDismiss. Tapping open reports onOpen to the callback, and every other way
 * of dismissing reports close.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.view.View
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.executeOnMain
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.dialog_pay_failed_detain.view.*
import unnamed.EventTracker
import unnamed.PayFailedDetainDialogCallback
import unnamed.StringDecoder
import unnamed.VipPayPresenter

class PayFailedDetainDialog(
    var payArg: VipPayPresenter,
    var payFailedDetainDialogCallback : PayFailedDetainDialogCallback
) : BaseBottomPopupView(payArg.activity) {

    /**
     * Runs the countdown task on its own background thread; onDismiss cancels it.
     */
    var timer : Timer = Timer()
    /**
     * Remaining seconds, starting at 180. Each tick lowers it by one.
     */
    var count = 60 * 3
    // set to 1 once the user chose to open, so dismissing does not report a close
    var state = 0

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }



    private fun initClickListeners() {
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
        // The event is tracked on every tap, even one that the debounce check below rejects.
        tvOpen.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    payArg.vipProduct.showGoodsName ?: ""
                )
            )
            // Blankj's DebouncingUtils rejects a second tap on tvOpen within 1000 ms, so onOpen
            // fires at most once for quick double taps.
            if(!DebouncingUtils.isValid(tvOpen, 1000)) { return@setOnClickListener }
            payFailedDetainDialogCallback.onOpen()
            // Must be set before dismiss(), because onDismiss reads it to decide whether to report
            // close.
            state = 1
            dismiss()
        }

    }

    // formats the remaining seconds as mm:ss
    private fun formatCountText(count : Int) : String {
        var temp = ""
        // Example: a count of 179 gives a min of 2 and a sec of 59. Each part below 10 gets the
        // decoded prefix in front of it.
        val min = (count.toInt() / 60)

        temp += if(min < 10) {
            StringDecoder.decode("") + min
        } else {
            "$min"
        }
        temp += ":"
        val sec = (count.toInt() % 60)
        temp += if(sec < 10) {
            StringDecoder.decode("") + sec
        } else {
            "$sec"
        }

        return temp
    }

    private fun initView() {
        val price = payArg.vipProduct.showAmount
        tvPrice.text = price
        var info = "${payArg.vipProduct.freeDay}" + StringDecoder.decode("")
        tvInfo.text = info

        // With a delay of 0 the first tick runs at once, so the first text shown is for 179
        // seconds.
        timer.schedule(object  : TimerTask() {
            override fun run() {
                try {

                    count -= 1
                    // After 180 ticks the count reaches 0. The task then stops the timer and hides
                    // the countdown for good.
                    if(count <= 0) {
                        timer.cancel()
                        tvCountInfo.visibility = View.GONE
                    } else {
                        tvCountInfo.visibility = View.VISIBLE
                        var countText = StringDecoder.decode("")
                        countText += formatCountText(count)
                        // Updates the text through executeOnMain, because this code runs on the
                        // timer thread.
                        executeOnMain {
                            tvCountInfo.text = countText
                        }
                    }



                } catch (e : java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }, 0L, 1000L)
    }

    override fun onCreate() {
        super.onCreate()

        // initView runs before initClickListeners, so the timer is already running when the
        // buttons can be tapped.
        initView()

        initClickListeners()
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

    override fun onDismiss() {
        super.onDismiss()
        // Stops the countdown so it does not keep ticking after the dialog is closed.
        timer.cancel()
        if(state == 0) {
            payFailedDetainDialogCallback.close()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_failed_detain
    }

}
