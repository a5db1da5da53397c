/*
 * A TextClock that fills in its text once while it is being built, instead of waiting for the
 * first tick. It picks the 24-hour or 12-hour pattern and formats the current time in the clock's
 * time zone. It also keeps a lookup cache of views by id.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import android.widget.TextClock
import java.util.Calendar
import java.util.TimeZone

open class WidgetTextClock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : TextClock(context, attrs, defStyle) {
    /**
     * 缓存View
     */
    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        updateText()
    }

    /**
     * If both patterns are null, the text is left unchanged. In 24-hour mode the 24-hour pattern
     * is used and the 12-hour pattern is the fallback; in 12-hour mode it is the other way round.
     */
    private fun updateText() {
        // 是否24小时制
        var is24 = is24HourModeEnabled()

        var nf24: CharSequence? = format24Hour
        var nf12: CharSequence? = format12Hour

        if (nf24 == null && nf12 == null) {
            return
        }

        val newFormat: CharSequence? = if (is24) {
            nf24 ?: nf12
        } else {
            nf12 ?: nf24
        }

        // A non-null timeZone ID is formatted in that zone; otherwise the device's default zone is
        // used.
        val tc: Calendar = if (timeZone != null) {
            Calendar.getInstance(TimeZone.getTimeZone(timeZone))
        } else {
            Calendar.getInstance()
        }

        tc.timeInMillis = System.currentTimeMillis()

        text = DateFormat.format(newFormat, tc)
    }


    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 查找View并缓存View
     */
    open fun findCachedViewById(resId: Int): View? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }

        return view
    }
}
