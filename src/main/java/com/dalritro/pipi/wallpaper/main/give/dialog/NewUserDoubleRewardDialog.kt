/*
 * Full-screen follow-up popup offering a rewarded ad for a larger reward. onShow fills the
 * remaining-count hint, binds the three buttons and logs a show event. Ads and the next reward
 * dialog are delegated to NewUserGiftManage, and every path ends in dismiss, which logs a close
 * event before the base class hides the view.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.view.View
import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

import unnamed.EventTracker
import unnamed.StringDecoder

class NewUserDoubleRewardDialog(var mActivity: Activity) : BaseFullScreenPopupView(mActivity) {

    /**
     * Gives every event from this dialog the same decoded tracker key, event key and page name,
     * and falls back to a decoded default for eventParam.
     */
    private fun trackEvent(eventName: String, eventParam: String = StringDecoder.decode("")) {
        EventTracker.doTrack(StringDecoder.decode(""), EventTracker.buildAdEvent(
            eventKey = StringDecoder.decode(""),
            pageName = StringDecoder.decode(""),
            eventName = eventName,
            eventParam = eventParam
        ))
    }

    override fun onShow() {
        // Any count other than -1 is placed between two decoded strings; at -1 the hint keeps its
        // layout text.
        if (NewUserGiftManage.getRemainingCount() != -1) {
            (findCachedView<View>(R.id.vipHint) as TextView).text =
                StringDecoder.decode("") + NewUserGiftManage.getRemainingCount() + StringDecoder.decode("")
        }
        bindClickListeners()
        trackEvent("", StringDecoder.decode(""))
    }

    private fun bindClickListeners() {
        (findCachedView<View>(R.id.close) as ImageView).setOnClickListener {
            WallPaperModuleHelper.recordAction(1)
            dismiss()
        }
        (findCachedView<View>(R.id.onceMore) as ConstraintLayout).setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            NewUserGiftManage.showRewardAd(
                mActivity,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                findCachedView(R.id.loadAdMasks),
                true
            ) { success ->
                if (success) {
                    // The callback's flag picks the reward: true opens the weekVip dialog and
                    // false the freeSetup one. Either way the action is recorded and the popup
                    // closes.
                    NewUserGiftManage.showRewardDialog(mActivity, RewardType.weekVip)
                } else {
                   NewUserGiftManage.showRewardDialog(mActivity, RewardType.freeSetup)
                }
                WallPaperModuleHelper.recordAction(1)
                dismiss()
            }
        }
        (findCachedView<View>(R.id.doubleReceive) as ConstraintLayout).setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            NewUserGiftManage.showRewardAd(mActivity,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                findCachedView(R.id.loadAdMasks)) {
                // The callback's result is not read here, so the freeDoubleSetup dialog opens
                // whatever the ad reports.
                NewUserGiftManage.showRewardDialog(mActivity, RewardType.freeDoubleSetup)
                dismiss()
            }
        }
    }
    override fun dismiss() {
        trackEvent(StringDecoder.decode(""))
        super.dismiss()
    }
    override fun getImplLayoutId() = R.layout.dialog_new_user_double_reward
}
