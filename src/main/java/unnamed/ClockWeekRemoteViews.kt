/*
 * Fills a four-wide calendar clock widget. setupContent refreshes the shared CalendarState, writes
 * the year, month.day and hour:minute:second texts, then recolours the weekday row. bindData
 * attaches the click intent to imgSet, and the refresh interval, width and height come from the
 * overrides below.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.widget.RemoteViews
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 日历
 */
class ClockWeekRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    /**
     * All seven labels are reset first, which clears the previous day's highlight before the
     * current one is set.
     */
    private fun updateWeekdayColors() {
        // Reset every weekday label colour
        remoteViews.setTextColor(R.id.monday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.tuesday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.wednesday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.thursday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.friday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.saturday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.sunday, Color.parseColor(StringDecoder.decode("")))

        // Highlight the current weekday
        when (CalendarState.getWeekIndex()) {
            1 -> remoteViews.setTextColor(R.id.sunday, Color.parseColor(StringDecoder.decode("")))
            2 -> remoteViews.setTextColor(R.id.monday, Color.parseColor(StringDecoder.decode("")))
            3 -> remoteViews.setTextColor(R.id.tuesday, Color.parseColor(StringDecoder.decode("")))
            4 -> remoteViews.setTextColor(R.id.wednesday, Color.parseColor(StringDecoder.decode("")))
            5 -> remoteViews.setTextColor(R.id.thursday, Color.parseColor(StringDecoder.decode("")))
            6 -> remoteViews.setTextColor(R.id.friday, Color.parseColor(StringDecoder.decode("")))
            7 -> remoteViews.setTextColor(R.id.saturday, Color.parseColor(StringDecoder.decode("")))
        }
    }

    override fun setupContent() {
        val calendar = CalendarState
        // Refreshed before any getter is read, so the texts below reflect the updated state.
        calendar.update()

        remoteViews.setTextViewText(R.id.years, calendar.getYear())
        // The month and day are joined with a dot, so month 3 and day 14 show as "3.14".
        remoteViews.setTextViewText(R.id.month, "${calendar.getMonth()}.${calendar.getDay()}")
        remoteViews.setTextViewText(
            R.id.hms,
            "${calendar.getHour()}:${calendar.getMinute()}:${calendar.getSecond()}"
        )
        updateWeekdayColors()
    }

    override fun getDefaultHeight() = minuteUnit

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katongdae_42_1)
    }

    override fun getRefreshInterval(): Int = 2

    override fun bindData() {
        // 设置点击事件
        val intent = createPendingIntent(getRefreshInterval(), getDefaultWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, intent)
    }

    override fun getDefaultWidth() = 4

}
