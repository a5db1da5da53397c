/*
 * Moves a header view by translationY in step with vertical nested scrolling, between 0 (expanded)
 * and topOffset (collapsed), so topOffset is a value at or below zero. An upward list scroll is
 * first spent moving the header up, and a downward pull the list could not use brings it back.
 * When a gesture stops halfway with autoScroll on, the header snaps to the nearer end. Every move
 * goes through moveTo, which sets the translation, reports the slide, recomputes the three-value
 * state and notifies both listeners.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import unnamed.OffsetListener

/**
 * A header that slides up with the list's scroll until [topOffset] (collapsed) and back down to 0 (expanded).
 */
class HeaderBehavior @JvmOverloads constructor(context: Context? = null, attrs: AttributeSet? = null) :
    CoordinatorLayout.Behavior<View>(context, attrs) {

    interface StateListener {
        fun onExpanded()

        fun onCollapsed()

        fun onStateChanged(change: Boolean, state: Int, offset: Int)
    }

    companion object {
        const val STATE_EXPANDED = 0
        const val STATE_MIDDLE = 1
        const val STATE_COLLAPSED = 2
    }

    /**
     * Translation at which the header counts as collapsed; with the default 0 neither scroll
     * branch can move the header.
     */
    private var topOffset = 0
    private var autoScroll = false
    private var state = STATE_EXPANDED
    private var stateListener: StateListener? = null
    private var offsetCallback: OffsetListener.Callback? = null

    fun setTopOffset(offset: Int) {
        topOffset = offset
    }

    fun setAutoScroll(autoScroll: Boolean) {
        this.autoScroll = autoScroll
    }

    fun setStateListener(listener: StateListener) {
        stateListener = listener
    }

    fun setOffsetListener(callback: OffsetListener.Callback) {
        offsetCallback = callback
    }

    fun getState(): Int = state

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int
    ): Boolean = axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int
    ) {
        // scrolling the list up first pushes the header up
        if (dy > 0 && child.translationY > topOffset) {
            // Example with topOffset -200 and translation -50: dy 80 gives -130 and consumes 80;
            // dy 200 is clamped at -200, consumes 150 and leaves the rest to the list.
            val next = (child.translationY - dy).coerceAtLeast(topOffset.toFloat())
            consumed[1] = (child.translationY - next).toInt()
            moveTo(child, target, next)
        }
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: View, target: View,
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray
    ) {
        // pulling down at the list's top brings the header back
        if (dyUnconsumed < 0 && child.translationY < 0f) {
            // dyUnconsumed is negative, so subtracting it lowers the header, clamped at 0; from
            // -30 with -50 unconsumed, next is 0 and -30 is added to consumed.
            val next = (child.translationY - dyUnconsumed).coerceAtMost(0f)
            consumed[1] += (child.translationY - next).toInt()
            moveTo(child, target, next)
        }
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, type: Int) {
        if (!autoScroll || state != STATE_MIDDLE) return
        // Snaps to whichever end is nearer: with topOffset -200, a translation of -120 is below
        // -100 and collapses, while -80 expands.
        val end = if (child.translationY < topOffset / 2f) topOffset.toFloat() else 0f
        moveTo(child, target, end)
    }

    private fun moveTo(child: View, target: View?, translation: Float) {
        val distance = translation - child.translationY
        // Returning on a zero move keeps listeners from firing again when the header is already at
        // the target.
        if (distance == 0f) return
        child.translationY = translation
        offsetCallback?.onSlide(child, target, distance, translation)
        val newState = when {
            // Expanded is tested first, so with topOffset 0 a translation of 0 counts as expanded,
            // not collapsed.
            translation >= 0f -> STATE_EXPANDED
            translation <= topOffset -> STATE_COLLAPSED
            else -> STATE_MIDDLE
        }
        val changed = newState != state
        state = newState
        // onExpanded and onCollapsed fire only on entering those states; entering the middle state
        // fires neither.
        if (changed) {
            when (newState) {
                STATE_EXPANDED -> {
                    stateListener?.onExpanded()
                    offsetCallback?.onExpand()
                }
                STATE_COLLAPSED -> {
                    stateListener?.onCollapsed()
                    offsetCallback?.onClose()
                }
            }
        }
        // Fires on every real move, with change telling whether the state switched.
        stateListener?.onStateChanged(changed, newState, translation.toInt())
    }
}
