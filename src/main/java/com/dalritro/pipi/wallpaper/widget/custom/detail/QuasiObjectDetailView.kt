/*
 * Fills the quasi-object preview from the base constructor. It adds its two layouts in the reverse
 * order of the marquee view, so the FrameLayout draws the view_ layout on top.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.QuasiObjectWidgetBinder

/**
 * 详情页预览视图 — 拟物小部件。
 *
 * 通过 [QuasiObjectWidgetBinder] 初始化控件。
 */
class QuasiObjectDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        val binder = QuasiObjectWidgetBinder()
        inflateLayout(R.layout.layout_super_widget_quaiobject_46_1)
        inflateLayout(R.layout.view_super_widget_quaiobject_46_1)
        // This is called last, so both layouts are already attached.
        binder.initializeWidget(this)
    }
}
