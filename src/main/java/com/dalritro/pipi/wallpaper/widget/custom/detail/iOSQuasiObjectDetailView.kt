/*
 * Detail view that inflates the two quasi-object layouts and then hands itself to
 * StatsViewBinder.refreshStatsView.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.StatsViewBinder

class iOSQuasiObjectDetailView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr,defStyleAttr)  {

    override fun setupContent() {

        val binder = StatsViewBinder()

        inflateLayout(R.layout.view_super_widget_ios_quaiobject_46_1)

        inflateLayout(R.layout.layout_super_widget_ios_quaiobject_46_1)

        // Called after both inflations, once per setupContent run, with a new binder created each
        // time.
        binder.refreshStatsView(this)
    }
}
