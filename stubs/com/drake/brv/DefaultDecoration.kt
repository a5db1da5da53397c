// Stand-in for Drake BRV's DefaultDecoration: spacing between grid cells, by orientation.
package com.drake.brv

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation

class DefaultDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
    var orientation: DividerOrientation = DividerOrientation.HORIZONTAL
    private var size: Int = 1

    fun setDivider(width: Int = 1, dp: Boolean = false) {
        size = if (dp) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width.toFloat(), context.resources.displayMetrics).toInt() else width
    }

    /**
     * Only the offsets are set and nothing is drawn, while BRV's DefaultDecoration also paints the
     * divider in its colour or drawable.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val count = parent.adapter?.itemCount ?: 0
        when (orientation) {
            DividerOrientation.HORIZONTAL -> {
                val lastRowStart = count - 1 - (count - 1) % spanCount
                if (position < lastRowStart) outRect.bottom = size
            }
            DividerOrientation.VERTICAL -> {
                val column = position % spanCount
                outRect.left = column * size / spanCount
                outRect.right = size - (column + 1) * size / spanCount
            }
        }
    }
}
