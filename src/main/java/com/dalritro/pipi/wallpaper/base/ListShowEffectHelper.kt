package com.dalritro.pipi.wallpaper.base

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** Plays a list item's show effect (its effectCode: a Lottie url or asset) over the item; no code hides it. */
object ListShowEffectHelper {

    @JvmStatic
    fun playEffect(view: View?, bean: BaseBean?) {
        val lottie = view as? LottieAnimationView ?: return
        val code = bean?.effectCode
        if (code.isNullOrEmpty()) {
            lottie.cancelAnimation()
            lottie.visibility = View.GONE
            return
        }
        lottie.visibility = View.VISIBLE
        if (code.startsWith("http")) lottie.setAnimationFromUrl(code) else lottie.setAnimation(code)
        lottie.repeatCount = LottieDrawable.INFINITE
        lottie.playAnimation()
    }

    @JvmStatic
    fun showEffect(view: View?, bean: BaseBean?) = playEffect(view, bean)
}
