/*
 * Animation listener that only clears the given view's animation when the animation ends; its
 * start and repeat callbacks do nothing.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.view.View
import android.view.animation.Animation

/**
 * Animation结束后立即clear
 */
class ClearAnimationOnEndListener(
    private val view: View
): Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation) {
        view.clearAnimation()
    }

    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationRepeat(animation: Animation) {
    }
}
