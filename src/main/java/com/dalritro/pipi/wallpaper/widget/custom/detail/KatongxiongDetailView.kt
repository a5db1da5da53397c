/*
 * Detail-page preview that consists of a single inflated layout, with no further content set.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R

/**
 * 详情页预览视图 — 卡通熊超级组件。
 */
class KatongxiongDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        // The only content step, with no text or images bound afterwards.
        inflateLayout(R.layout.view_super_widget_cartoonbear_46_1)
    }
}
