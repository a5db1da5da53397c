/*
 * Shows a full-screen guide popup pointing to the pet feature and sends tracking events when shown
 * and on each tap. A tap on the content only closes it, while a tap on the pet image opens PetAct
 * and clears showAd4GuideDismiss first. On dismissal the callback's close() runs only while that
 * flag is still true, so the caller hears only about exits that did not open the pet screen.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.pet.PetAct
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 *
 * Describe  看宠物(引导弹框)
 */
class GuidePetDialog(var  mContext: Context, var callback: CloseCallback? = null ): BaseFullScreenPopupView(mContext){


    override fun getImplLayoutId(): Int {
        return R.layout.guide_look_pet
    }

    /**
     * Starts true and is only ever set false, by the pet-image tap; nothing resets it for this
     * instance.
     */
    var showAd4GuideDismiss = true

    override fun onCreate() {
        super.onCreate()

        contentView.setOnClickListener { 
            EventTracker.track(StringDecoder.decode(""), EventTracker.createParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            dismiss()
        }
        findViewById<ImageView>(R.id.imgHomePet).setOnClickListener { 
            EventTracker.track(StringDecoder.decode(""), EventTracker.createParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            mContext.startActivity(Intent(mContext, PetAct::class.java))
            // Cleared before dismiss() so the check in onDismiss2 already sees false.
            showAd4GuideDismiss = false
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(StringDecoder.decode(""), EventTracker.createParams(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode("")))
    }


    override fun onDismiss2() {
        super.onDismiss2()
        if (showAd4GuideDismiss) {
            callback?.close()
        }
    }
    interface CloseCallback {
        // 广告弹框消失的时候回调执行传递数据方法
        fun close()
    }

}
