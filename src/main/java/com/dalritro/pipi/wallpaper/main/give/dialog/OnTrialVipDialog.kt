/*
 * Shows a centered trial-VIP popup that spans the screen width and runs an attention animation.
 * Its label uses PayManager.sceneId, or a decoded fallback when that is empty. Tapping close
 * reports an event and dismisses, while tapping the animated card reports an event and routes
 * elsewhere without dismissing. The popup registers with EventBus in beforeShow and unregisters in
 * onDismiss, and an OpenSceneHolder event in between sets closeState to 1 and dismisses it.
 * onDismiss passes closeState to closeCall: 0 after a plain close and 1 after the event.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomConstraintLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ActionRouter
import unnamed.EventTracker
import unnamed.OpenSceneHolder
import unnamed.StringDecoder

class OnTrialVipDialog(
    var mContext: Context,
    var closeCall: (Int) -> Unit
) :
    BaseCenterPopupView(mContext) {

    /**
     * Only onMessageEvent sets this value, and closeCall reads it in onDismiss.
     */
    var closeState = 0
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_on_trial_vip
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<BoomConstraintLayout>(R.id.clOnTrialVip).startBoomAnimation()
        val sceneId = PayManager.sceneId
        findViewById<TextView>(R.id.tvOnTrialVip).text =
            if (TextUtils.isEmpty(sceneId)) StringDecoder.decode("") else sceneId
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.copy(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
        findViewById<BoomConstraintLayout>(R.id.clOnTrialVip).setOnClickListener {
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.copy(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The popup stays open after routing and can still be closed by the close button or by
            // an OpenSceneHolder event.
            ActionRouter.route(
                mContext, EventHelper().apply {
                    fromPage = StringDecoder.decode("")
                }
            )
        }
    }

    /**
     * Returning the full screen width lets the centered popup reach the screen edges.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun onShow() {
        super.onShow()
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                scene = StringDecoder.decode(""),
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Pairs with the registration in beforeShow, so events stop arriving once the popup is
        // gone.
        EventBus.getDefault().unregister(this)
        closeCall(closeState)
    }

    override fun beforeShow() {
        super.beforeShow()
        // Registers before the popup is shown. Because the subscription is sticky, an
        // OpenSceneHolder posted earlier is delivered at once and can close the popup right away.
        EventBus.getDefault().register(this)
    }

    /**
     * Runs on the main thread, so dismiss is called from the UI thread whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: OpenSceneHolder) {
        // Set before dismiss, because onDismiss hands this value to closeCall.
        closeState = 1
        dismiss()
    }
}
