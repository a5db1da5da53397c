/*
 * Detail view that inflates the two iOS-style layouts and then passes itself to a ViewSnapshotter
 * created at the start of setupContent.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.ViewSnapshotter

class iOSDetailView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr,defStyleAttr)  {

    override fun setupContent() {

        val snapshotter = ViewSnapshotter()

        inflateLayout(R.layout.view_super_widget_ios_46_1)
        inflateLayout(R.layout.layout_super_widget_ios_46_1)

        // Runs only after both inflateLayout calls have returned.
        snapshotter.bindView(this)
    }
}
