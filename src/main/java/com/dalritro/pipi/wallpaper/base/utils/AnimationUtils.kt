/*
 * Fades a view in or out over a given duration, ending a fade-out with GONE.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.view.View

/**
 * 预览封面图的淡入淡出：封面淡出后露出下面正在渲染的动态壁纸
 */
object AnimationUtils {

    enum class AnimationState { STATE_SHOWN, STATE_HIDDEN }

    fun animateView(view: View, state: AnimationState, durationMs: Long) {
        // Cancelling first stops an earlier fade-out's end action from hiding a view that is being
        // shown again.
        view.animate().cancel()
        if (state == AnimationState.STATE_SHOWN) {
            // Starting from 0 makes the fade run even when the view is already visible.
            view.alpha = 0f
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).setDuration(durationMs).start()
        } else {
            view.animate().alpha(0f).setDuration(durationMs).withEndAction { view.visibility = View.GONE }.start()
        }
    }
}
