/*
 * Same setup as the other generic previews: the generic layout, with tvLeftDay showing the days
 * remaining in the year.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/**
 * 详情页预览视图 — 八卦超级组件。
 */
class GossipDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        inflateLayout(R.layout.view_super_widget_generic_46_w2)
        // The safe call leaves the layout untouched when it has no tvLeftDay view.
        findViewById<TextView>(R.id.tvLeftDay)?.text = MyAppWidgetHelper.getDaysRemainingInYear().toString()
    }
}
