/*
 * A BaseAppWidget subclass that, after the base deletion handling, logs one tracking event per
 * onDeleted call however many ids were removed, and builds its WidgetBean from the given number
 * with a fixed code.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import unnamed.EventTracker
import unnamed.StringTable

class AppIconWidget : BaseAppWidget() {

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        EventTracker.track(
            StringTable.decode(""),
            EventTracker.buildParams(
                StringTable.decode(""),
                StringTable.decode(""),
                action = StringTable.decode(""),
                content = StringTable.decode("")
            )
        )
    }

    override fun createWidgetBean(i: Int): WidgetBean {
        return WidgetBean(i).apply {
            code = StringTable.decode("")
        }
    }
}
