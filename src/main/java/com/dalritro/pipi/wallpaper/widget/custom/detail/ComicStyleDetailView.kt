/*
 * Detail-page preview built from two layouts, passed to inflateLayout one after the other.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R

/**
 * 详情页预览视图 — 漫画风超级组件。
 */
class ComicStyleDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        inflateLayout(R.layout.view_super_widget_comic_style_46_1)
        // Inflated after the view_ layout, in that order.
        inflateLayout(R.layout.layout_super_widget_comic_style_46_1)
    }
}
