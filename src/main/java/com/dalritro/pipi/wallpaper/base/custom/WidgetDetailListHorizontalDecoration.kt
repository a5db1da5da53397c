/*
 * Spaces the items of a horizontal RecyclerView. The first item gets a left margin and the last a
 * right margin. Each margin would center an item of one of two widths on screen, and the width is
 * chosen from the category of the WidgetInfo passed in. Every other side gets a fixed 20dp
 * spacing. The margins are written onto each child's layout params.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import unnamed.StringDecoder
import unnamed.WidgetInfo

/**
  *横向list的item间距
  */
class WidgetDetailListHorizontalDecoration(
    var context: Context, startPo: WidgetInfo,
    endPo: WidgetInfo
) : RecyclerView.ItemDecoration() {

    /**
     * Lazy, so each edge distance is computed once, on first layout, and the screen width read
     * then is kept afterwards.
     */
    private val startDistance: Int by lazy { computeDistance(startPo) }
    private val endDistance: Int by lazy { computeDistance(endPo) }

    private var spacing: Int = ConvertUtils.dp2px(20f)

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        val adapter = parent.adapter!!
        val itemCount = adapter.itemCount
        // With a single item this branch wins, so its right side gets spacing, not endDistance.
        if (position == 0) {
            //第一个
            layoutParams.setMargins(startDistance, 0, spacing, 0)
        } else if (position == itemCount - 1) {
            //最后一个
            layoutParams.setMargins(spacing, 0, endDistance, 0)
        } else {
            // 中间的item之间的间距设置为spacing
            layoutParams.setMargins(spacing, 0, spacing, 0)
        }
        view.layoutParams = layoutParams
        super.getItemOffsets(outRect, view, parent, state)
    }

    private fun computeDistance(dn: WidgetInfo): Int {
        val category = dn.categoryValue
        // Half the screen width minus half the item width. For example, a 1080px screen and a
        // 915px item give 540 - 457 = 83, since integer division truncates.
        return if (category == StringDecoder.decode("") || category == StringDecoder.decode("")) {
            //宽为pipi_dp_305的item居中
            ScreenUtils.getScreenWidth() / 2 - context.resources.getDimensionPixelSize(com.dalritro.pipi.wallpaper.R.dimen.pipi_dp_305) / 2
        } else {
            //宽为pipi_dp_140的item居中
            ScreenUtils.getScreenWidth() / 2 - context.resources.getDimensionPixelSize(com.dalritro.pipi.wallpaper.R.dimen.pipi_dp_140) / 2
        }
    }

}
