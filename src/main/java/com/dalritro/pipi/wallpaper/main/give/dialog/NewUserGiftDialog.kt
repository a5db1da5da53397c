/*
 * Full-screen new-user gift popup that plays a rewarded ad and then hands off to a follow-up
 * reward dialog. The ad starts from the extract button, or from a timer for logged-out users.
 * onShow logs a show event, sets up the delayed close button, binds clicks and arms the auto-ad
 * timer on the main-thread handler, and both buttons clear that timer first. dismiss marks the
 * gift shown on its first close and runs closeCallBack every time before hiding.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WallpaperAppState

class NewUserGiftDialog(
    var mActivity: Activity,
    val source: TriggerSource,
    var closeCallBack: (() -> Unit)
) : BaseFullScreenPopupView(mActivity) {
    /**
     * Main-looper handler that holds only the auto-ad post, so removeCallbacksAndMessages(null)
     * cancels exactly that post.
     */
    private val handler = Handler(Looper.getMainLooper())


    private fun showRewardAd(useWeekVipDirectly: Boolean) {
        Tag.logTag(StringDecoder.decode("") + useWeekVipDirectly + " ")
        // FirstSetUpWallpaper gets its own decoded scene key, and every other source shares the
        // second key.
        val sceneKey = if (source == TriggerSource.FirstSetUpWallpaper){
            StringDecoder.decode("")
        } else StringDecoder.decode("")

        NewUserGiftManage.showRewardAd(
            mActivity,
            sceneKey,
            StringDecoder.decode(""),
            findCachedView(R.id.loadAdMasks), true
        ) { adResult ->
            Tag.logTag(StringDecoder.decode("") + adResult)
            // grantReward must run before dismiss. On a first close, isShown() is still false, so
            // the firstReward dialog opens. dismiss then calls markShown, so on a later showing a
            // false ad result opens the double-reward dialog instead.
            grantReward(adResult)
            dismiss()

        }
    }

    private fun grantReward(useWeekVipDirectly: Boolean) {
        if (useWeekVipDirectly) {
            NewUserGiftManage.showRewardDialog(mActivity, RewardType.weekVip)
        } else if (NewUserGiftManage.isShown()) {
            NewUserGiftManage.showDoubleRewardDialog(mActivity)
        } else {
            NewUserGiftManage.showRewardDialog(mActivity, RewardType.firstReward)
        }
    }

    private fun trackEvent(eventName: String, eventParam: String = StringDecoder.decode("")) {
        EventTracker.doTrack(
            StringDecoder.decode(""),
            EventTracker.buildAdEvent(
                eventKey = StringDecoder.decode(""),
                pageName = StringDecoder.decode(""),
                eventName = eventName,
                eventParam = eventParam,
                jump = source.sourceName.toString()
            )
        )
    }

    override fun dismiss() {
        trackEvent(StringDecoder.decode(""))
        // Only the first dismissal marks the gift shown and calls onIdleHide; closeCallBack below
        // runs on every dismissal.
        if (!NewUserGiftManage.isShown()) {
            NewUserGiftManage.markShown()
            NewUserGiftManage.onIdleHide()
        }
        closeCallBack()
        super.dismiss()
    }

    override fun onShow() {
        trackEvent("", StringDecoder.decode(""))
        updateCloseState()
        bindClickListeners()
        scheduleCloseButton()
    }

    fun bindClickListeners() {
        (findCachedView<View>(R.id.close) as ImageView).setOnClickListener {
            handler?.removeCallbacksAndMessages(null)
            dismiss()
        }
        (findCachedView<View>(R.id.extract) as LottieAnimationView).setOnClickListener {
            handler?.removeCallbacksAndMessages(null)
            trackEvent(StringDecoder.decode(""))
            showRewardAd(false)
        }
    }

    // Shows the reward ad automatically after the configured delay when the user state check fails
    private fun scheduleCloseButton() {
        if (!WallpaperAppState.isUserLoggedIn()) {
            if (AdManager.getAdConfig() != null) {
                val showAdTime = AdManager.getAdConfig()?.newUserGiftShowAdTime ?: 0
                if (showAdTime > 0) {
                    // For example, a newUserGiftShowAdTime of 5 posts the ad 5000 ms later with
                    // useWeekVipDirectly set to true. A null config or a value of 0 schedules
                    // nothing.
                    handler.postDelayed({
                        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                        showRewardAd(true)
                    }, showAdTime * 1000L)
                }
            }
        }
    }


    fun updateCloseState() {
        (findCachedView<View>(R.id.tvInfo) as TextView).isVisible = WallpaperAppState.isUserLoggedIn()
        // A null config gives 0, so a logged-out user's close button is posted with no delay,
        // while a value of 3 reveals it after 3000 ms. This post runs on the view rather than on
        // handler, so the click handlers do not cancel it.
        val closeTime = AdManager.getAdConfig()?.newUserGiftCloseViewTime ?: 0
        if (WallpaperAppState.isUserLoggedIn()) {
            (findCachedView<View>(R.id.close) as ImageView?)?.visibility = View.VISIBLE
        } else {
            (findCachedView<View>(R.id.close) as ImageView?)?.postDelayed({
                (findCachedView<View>(R.id.close) as ImageView?)?.visibility = View.VISIBLE
            }, closeTime * 1000L)
        }

    }

    override fun getImplLayoutId() =R.layout.dialog_new_user_gift
}
