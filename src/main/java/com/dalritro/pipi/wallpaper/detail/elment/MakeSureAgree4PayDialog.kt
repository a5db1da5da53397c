/*
 * Centered popup asking the user to agree before paying, with its agree button locked behind a
 * per-second countdown. onCreate starts the countdown, then wires four buttons: agree dismisses
 * and passes 1 to callback, cancel only dismisses, and two others launch targets built from
 * decoded text with a title and a position. updateAgreeButton and countdownTask call each other
 * through a one-second post and share remainSeconds, and EventTracker records the display and the
 * clicks.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager

import unnamed.EventTracker
import unnamed.IntentLaunchHelper
import unnamed.StringDecoder
import unnamed.WallpaperAppState

class MakeSureAgree4PayDialog(context: Context, callback: (Int) -> Unit) : BaseCenterPopupView(context) {

    var callback = callback

    /**
     * Seconds the agree button stays disabled; falls back to 3 when there is no ad config or it
     * has no value, and a value of 0 or less enables the button at once.
     */
    private var remainSeconds = AdManager.getAdConfig()?.alipayRemainTime ?: 3

    // One tick of the agree-button countdown, re-posted every second while time remains
    private val countdownTask = Runnable {
        remainSeconds -= 1
        updateAgreeButton()
    }


    private fun bindClicks() {
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            dismiss()
        }
        findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            dismiss()
            callback.invoke(1)
        }
        findViewById<TextView>(R.id.tvAgreeVip).setOnClickListener {
            val position = StringDecoder.decode("")
            val title = WallpaperAppState.getHeaderTitle()
            // Unlike cancel and agree, this leaves the popup open while the target is launched.
            IntentLaunchHelper.launchFromJson(
                context,
                StringDecoder.decode("") + title + StringDecoder.decode("") + position + StringDecoder.decode("")
            )
        }
        findViewById<TextView>(R.id.tvAgreeAuto).setOnClickListener {
            val position = StringDecoder.decode("")
            val title = WallpaperAppState.getDialogTitle()
            IntentLaunchHelper.launchFromJson(
                context,
                StringDecoder.decode("") + title + StringDecoder.decode("") + position + StringDecoder.decode("")
            )
        }
    }


    private fun startCountdown() {
        updateAgreeButton()
    }


    /**
     * Traced from 3: it shows 3 and posts a tick, then 2, then 1; the third tick drops it to 0,
     * which enables the button and stops posting. The button is disabled again on each tick, so it
     * cannot be tapped before the countdown ends.
     */
    private fun updateAgreeButton() {
        if (remainSeconds > 0) {
            findViewById<TextView>(R.id.tvAgree).let {
                it.text = StringDecoder.decode("") + remainSeconds + StringDecoder.decode("")
                it.postDelayed(countdownTask, 1000L)
                it.isEnabled = false
            }
        } else {
            findViewById<TextView>(R.id.tvAgree).let {
                it.text = StringDecoder.decode("")
                it.isEnabled = true
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_sure_agree_for_pay_dialog
    }


    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        startCountdown()
        bindClicks()
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), popupName = StringDecoder.decode(""))
        )
    }

    /**
     * Removing the pending tick keeps countdownTask from updating a view that has left the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<TextView>(R.id.tvAgree).let {
            it.removeCallbacks(countdownTask)
        }
    }
}
