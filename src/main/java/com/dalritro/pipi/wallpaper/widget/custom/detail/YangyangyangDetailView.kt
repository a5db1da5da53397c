/*
 * Detail view that inflates two layouts through the base class and then shows
 * MyAppWidgetHelper.getDaysRemainingInYear() as text in tvLeftDay.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

class YangyangyangDetailView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr,defStyleAttr)  {

    override fun setupContent() {
        inflateLayout(R.layout.view_super_widget_yangyangyang_46_1)
        inflateLayout(R.layout.layout_super_widget_yangyangyang_46_1)

        // 设置剩余天数
        val tvLeftDay = findViewById<TextView>(R.id.tvLeftDay)
        // tvLeftDay must exist in one of the inflated layouts; otherwise findViewById returns null
        // and this assignment throws.
        tvLeftDay.text = MyAppWidgetHelper.getDaysRemainingInYear().toString()
    }
}
