/*
 * Fills the marquee preview from the base constructor: two layouts are added to this FrameLayout,
 * and then the binder is given the whole view.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.MarqueeWidgetBinder

/**
 * 详情页预览视图 — 跑马灯小部件。
 *
 * 通过 [MarqueeWidgetBinder] 初始化控件。
 */
class MarqueeDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        val binder = MarqueeWidgetBinder()
        inflateLayout(R.layout.view_super_widget_marquee_46_1)
        inflateLayout(R.layout.layout_super_widget_marquee_46_1)
        // This runs after both inflations, so the views from either layout already exist under
        // this view.
        binder.initializeWidget(this)
    }
}
