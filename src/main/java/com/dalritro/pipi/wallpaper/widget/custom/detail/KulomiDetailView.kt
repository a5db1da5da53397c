/*
 * Detail-page preview assembled from a view_ layout and a layout_ layout, inflated in that order.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R

/**
 * 详情页预览视图 — 库洛米超级组件。
 */
class KulomiDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        inflateLayout(R.layout.view_super_widget_kulomi_46_1)
        // Second inflateLayout call, made after the view_ layout.
        inflateLayout(R.layout.layout_super_widget_kulomi_46_1)
    }
}
