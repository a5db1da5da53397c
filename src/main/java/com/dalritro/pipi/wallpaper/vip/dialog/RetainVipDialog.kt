/*
 * Shows a centered retention popup with a product's current and original price, a close button and
 * an open button, each recording a tracking event before running its callback. onCreate wires the
 * views, starts the open button's animation and starts a one-second countdown. The Timer's task
 * posts each update to the main thread, and onDismiss cancels the shared Timer.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.widget.TimerTextView
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.expand.executeOnMain
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import java.util.Timer
import java.util.TimerTask
import unnamed.EventTracker
import unnamed.StringDecoder

class RetainVipDialog(
    var mContext: Context,
    var vipProductBean: VipProductBean,
    var closeCallback: () -> Unit,
    var openCallback: (VipProductBean) -> Unit
) : BaseCenterPopupView(mContext) {

    /**
     * Created on the first getTimer call; startTime and onDismiss share this one instance.
     */
    private val timerHolder = lazy {
        Timer()
    }

    private fun getTimer(): Timer {
        return timerHolder.value
    }

    /**
     *  倒计时剩余时间（毫秒）
     */
    var startTimeLong: Long = 30 * 60 * 1000

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tvPrice).text = vipProductBean.showAmount

        val originPrice = StringDecoder.decode("") + vipProductBean.originAmount

        findViewById<TextView>(R.id.tvOriginPrice).text = originPrice

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The close path runs its callback before dismissing, while the open path dismisses
            // first and then hands the bean on.
            closeCallback.invoke()
            dismiss()
        }

        findViewById<BoomTextView>(R.id.imgOpen).setOnClickListener {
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
            openCallback.invoke(vipProductBean)
        }

        findViewById<BoomTextView>(R.id.imgOpen).startBoomAnimation()

        startTime()
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Stops the countdown task and the Timer's background thread so later ticks no longer
        // touch the dismissed view.
        getTimer().cancel()
    }

    /**
     * start倒计时
     */
    private fun startTime() {
        // Fires at once (delay 0) and then every 1000 ms on the Timer's own thread, so view
        // updates are posted to the main thread.
        getTimer().schedule(object : TimerTask() {
            override fun run() {
                executeOnMain {
                    // From 1,800,000 ms the view shows 1,800,000 down to 1000 across 1800 ticks;
                    // on tick 1801 the value is 0 and the view is hidden, and the task keeps
                    // firing until dismissal.
                    if (startTimeLong > 0) {
                        findViewById<TimerTextView>(R.id.ttvTimer).setTime(startTimeLong)
                        startTimeLong -= 1000
                    } else {
                        findViewById<TimerTextView>(R.id.ttvTimer).visibility = View.GONE
                    }
                }
            }
        }, 0, 1000)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_retain_vip_layout
    }


}
