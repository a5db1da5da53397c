/*
 * Coordinator behavior that sizes a view to the parent's height minus the offset. It moves the
 * view with the header whose id is set, keeping it just below the header's visible bottom but
 * never higher than the offset.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Content kept under the header with id [setHeaderId]: it follows the header up, but stops [setContentOffset]
 * below the top, and fills the rest of the screen.
 */
class ContentBehavior @JvmOverloads constructor(context: Context? = null, attrs: AttributeSet? = null) :
    CoordinatorLayout.Behavior<View>(context, attrs) {

    private var headerId = 0
    private var contentOffset = 0

    fun setHeaderId(id: Int) {
        headerId = id
    }

    fun setContentOffset(offset: Int) {
        contentOffset = offset
    }

    /**
     * With no header id set (0), nothing is tracked and the view stays where layout put it.
     */
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
        headerId != 0 && dependency.id == headerId

    override fun onMeasureChild(
        parent: CoordinatorLayout, child: View, parentWidthMeasureSpec: Int, widthUsed: Int,
        parentHeightMeasureSpec: Int, heightUsed: Int
    ): Boolean {
        val height = View.MeasureSpec.getSize(parentHeightMeasureSpec) - contentOffset
        // If the offset reaches the full height, default measuring is used instead.
        if (height <= 0) return false
        parent.onMeasureChild(
            child, parentWidthMeasureSpec, widthUsed,
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY), heightUsed
        )
        return true
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // For example, a header bottom of 600 scrolled by -500 gives 100; with an offset of 150
        // the top is clamped to 150.
        val top = (dependency.bottom + dependency.translationY).coerceAtLeast(contentOffset.toFloat())
        if (child.translationY == top - child.top) return false
        child.translationY = top - child.top
        return true
    }
}
