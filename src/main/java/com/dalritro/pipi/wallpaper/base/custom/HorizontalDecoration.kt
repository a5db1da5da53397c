/*
 * Centers the first and last items of a horizontal RecyclerView by giving the first a left margin
 * and the last a right margin of half the parent width minus half the child width. getItemOffsets
 * posts its work to the child's queue, where resolveSpacing computes the gap once through
 * calculateSpacing and caches it in spacing for all later items; other items get zero margins.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder

/**
 * @description
 *   1. 给recyclerView大宽一半的间隔，使 recyclerView child 屏幕居中。
 *   2. 重写 Item Offsets 函数
 */
class HorizontalDecoration : RecyclerView.ItemDecoration() {

    /**
     * Cached gap in pixels; any value of 0 or less counts as not yet computed and is recomputed on
     * the next call.
     */
    private var spacing = 0

    private fun resolveSpacing(parent: RecyclerView, child: View): Int {
        if (spacing <= 0) {
            spacing = calculateSpacing(parent, child)
        }
        return spacing
    }

    /**
     * @param outRect 原理上是偏移 view
     * @param  parent RecyclerView
     * */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        Tag.logTag(
            StringDecoder.decode("") + childAdapterPosition + StringDecoder.decode("") + parent.childCount
        )
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        val count = parent.adapter!!.itemCount
        view.post {
            spacing = resolveSpacing(parent, view)
            when {
                childAdapterPosition == 0 -> {
                    layoutParams.setMargins(spacing, 0, 0, 0)
                }
                // When count is 1, the first branch matches first, so a lone item gets only the
                // left margin.
                childAdapterPosition == (count - 1) -> {
                    layoutParams.setMargins(0, 0, spacing, 0)
                }
                else -> {
                    layoutParams.setMargins(0, 0, 0, 0)
                }
            }
            view.layoutParams = layoutParams
            super.getItemOffsets(outRect, view, parent, state)
        }
    }


    /**
     * 获取 recyclerView 和 child 宽
     * @return rv_width/2 - child_width/2
     * */
    fun calculateSpacing(parent: RecyclerView, child: View): Int {
        return parent.let { rv ->
            val rvWidth = rv.run { if (width != 0) width else measuredWidth }
            child.measuredWidth
            val childWidth = child.width
            // Example: parent 1080 wide, child 600 wide gives 540 - 300 = 240.
            rvWidth / 2 - childWidth / 2
        }
    }
}
