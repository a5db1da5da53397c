// Stand-in for Drake BRV's HoverGridLayoutManager: a GridLayoutManager (no hovering headers are used).
package com.drake.brv.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

open class HoverGridLayoutManager(
    context: Context,
    spanCount: Int,
    orientation: Int = VERTICAL,
    reverseLayout: Boolean = false
) : GridLayoutManager(context, spanCount, orientation, reverseLayout)
