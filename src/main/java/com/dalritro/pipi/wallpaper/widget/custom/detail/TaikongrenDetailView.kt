/*
 * Stacks the two taikongren layouts when the base constructor runs, then writes the day count from
 * MyAppWidgetHelper into tvLeftDay.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/**
 * 详情页预览视图 — 太空人小部件。
 *
 * 显示由 [MyAppWidgetHelper] 计算的剩余天数。
 */
class TaikongrenDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        inflateLayout(R.layout.view_super_widget_taikongren_46_1)
        inflateLayout(R.layout.layout_super_widget_taikongren_46_1)
        // findViewById searches both layouts in the order they were added and uses the first
        // tvLeftDay it finds. If neither layout has it, the assignment below throws.
        val tvLeftDay = findViewById<TextView>(R.id.tvLeftDay)
        tvLeftDay.text = MyAppWidgetHelper.getDaysRemainingInYear().toString() + ""
    }
}
