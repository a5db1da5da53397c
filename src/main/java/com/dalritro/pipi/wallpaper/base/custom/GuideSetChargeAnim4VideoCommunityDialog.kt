/*
 * Shows a full-screen guide for setting the charging animation, with an animated finger image near
 * the charge button. Tapping the button calls onConfirm() and closes the guide, tapping elsewhere
 * only closes it, and a delayed task closes it after three seconds otherwise.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

/**
 *
 * Describe 充电动画设置引导
 */
class GuideSetChargeAnim4VideoCommunityDialog(var mContext: Context, var callback: ChargeCallback? =null) : BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_charge_anim_for_video_community
    }

    override fun onCreate() {
        super.onCreate()

        // The finger is made visible before its movement animation starts.
        findViewById<ImageView>(R.id.imgChargeGuideFinger)?.visibility = View.VISIBLE
        val moveAnim: Animation = AnimationUtils.loadAnimation(mContext, R.anim.charge_detail_guide)
        findViewById<ImageView>(R.id.imgChargeGuideFinger).startAnimation(moveAnim)

       contentView.setOnClickListener {
            dismiss()
        }
        // The guide closes whether or not a callback was given.
        contentView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            callback?.onConfirm()
            dismiss()
        }
        // Closes the guide automatically after three seconds if still showing
        findViewById<ImageView>(R.id.imgChargeGuideFinger)?.postDelayed({
           // isShow() keeps the delayed task from dismissing a popup the user already closed by
           // tapping.
           if (isShow()) dismiss()
        }, 1000*3)

    }


    interface ChargeCallback {
        fun onResult(result: Int)

        fun onConfirm()
    }
}
