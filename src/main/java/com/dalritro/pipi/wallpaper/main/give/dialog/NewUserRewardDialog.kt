/*
 * Shows a full-screen new-user reward popup whose title, detail text and image depend on the
 * RewardType it is given. onCreate reports an event, fills the views for that type and then binds
 * the close and confirm buttons. Each way out ends in dismiss: for the week-VIP reward it hides
 * the gift float view and reports an event, and for every other type it passes rewardAmount to
 * WallPaperModuleHelper. Only the double-setup path replaces rewardAmount's default of 1.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

import java.util.Random

import unnamed.EventTracker
import unnamed.StringDecoder

class NewUserRewardDialog(
    var mContext: Activity,
    var rewardType: RewardType
) : BaseFullScreenPopupView(mContext) {
    /**
     * Stays 1 unless showDoubleReward runs, so non-VIP types other than freeDoubleSetup pass 1 on
     * dismiss.
     */
    private var rewardAmount: Int = 1

    override fun getImplLayoutId(): Int = R.layout.dialog_new_user_reward

    override fun onCreate() {
        trackEvent("", StringDecoder.decode(""))
        // freeSetup and firstReward share one branch, and types without a branch get only the
        // click listeners.
        when (rewardType) {
            RewardType.freeSetup -> {
                showFreeReward()
            }
            RewardType.freeDoubleSetup -> {
                showDoubleReward()
            }
            RewardType.weekVip -> {
                showWeekVipReward()
            }
            RewardType.firstReward -> {
                showFreeReward()
            }
            else -> {}
        }
        // Runs after the type-specific setup, so every reward type gets working close and confirm
        // buttons.
        bindClickListeners()
    }

    override fun dismiss() {
        trackEvent(StringDecoder.decode(""))
        // The week-VIP reward skips updateRewardAmount.
        if (rewardType == RewardType.weekVip) {
            NewUserGiftManage.hideFloatView()
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.copy(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    "",
                    StringDecoder.decode("")
                )
            )
        } else {
            // Grants the bonus count picked for the double-setup reward
            WallPaperModuleHelper.updateRewardAmount(
                rewardAmount
            )
        }
        // Called last, so the reports and the reward update happen before the base class closes
        // the popup.
        super.dismiss()
    }

    private fun showWeekVipReward() {
        findViewById<TextView>(R.id.rewardTitle)
            .text = StringDecoder.decode("")

        findViewById<TextView>(R.id.rewardDetail)
            .text = StringDecoder.decode("")


        findViewById<ImageView>(R.id.rewardImage)
            .setBackgroundResource(R.mipmap.new_user_reward_week_vip)
    }

    private fun showFreeReward() {

    }

    private fun showDoubleReward() {
        // The amount is stored before it is shown, so the number on screen matches the one granted
        // on dismiss.
        rewardAmount = randomRewardAmount()
        findViewById<TextView>(R.id.rewardTitle)
            .text = "${rewardAmount}${StringDecoder.decode("")}"

        findViewById<TextView>(R.id.rewardDetail)
            .text = "${StringDecoder.decode("")}$rewardAmount"
    }

    // Either 2 or 3
    private fun randomRewardAmount(): Int {
        // nextInt(2) returns 0 or 1, so adding 2 keeps the bonus from falling to the default of 1.
        return Random().nextInt(2) + 2
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.close)
            .setOnClickListener {
                onCloseClick(this)
            }

        findViewById<ConstraintLayout>(R.id.confirm)
            .setOnClickListener {
               onConfirmClick(this)
            }
    }

    /**
     * Confirm reports its own event and then dismiss reports another, while close only triggers
     * dismiss's event.
     */
    private fun onConfirmClick(it: NewUserRewardDialog) {
        trackEvent(StringDecoder.decode(""))
        it.dismiss()
    }

    private fun onCloseClick(it: NewUserRewardDialog) {
        it.dismiss()
    }

    /**
     * Each report carries the caller's action and ext plus rewardType.detail, so events can be
     * split by reward type.
     */
    private fun trackEvent(action: String, ext: String = StringDecoder.decode("")) {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action,
                ext,
                rewardType.detail.toString()
            )
        )
    }
}
