/*
 * Text widget on the shared text layout. The widget's name is the title, and today's lunar month
 * and day are the content, both in the configured text colour over the cover image. The tap action
 * uses the interval and width overrides, 2 and 4 here.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 诗词：显示名称中的诗句与农历日
 */
class PoemRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_widgets2_text)
    }

    override fun bindData() {
        setTextColor2(R.id.tvTitle, widgetBean.textColor)
        setTextColor2(R.id.tvContent, widgetBean.textColor)
        loadImage(widgetBean.coverUrl, R.id.imgSet)
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(getRefreshInterval(), getDefaultWidth()))
    }

    override fun setupContent() {
        // Refreshed first, so the year, month and day read on the next line belong to the current
        // date.
        CalendarState.update()
        val lunar = LunarCalendar.solarToLunar(CalendarState.getYear().toInt(), CalendarState.month(), CalendarState.dayOfMonth())
        remoteViews.setTextViewText(R.id.tvTitle, widgetBean.name)
        // Index 1 of the conversion result is named as the month and index 2 as the day. Index 3
        // equal to 1 sets getMonthName's flag. The two names are joined with no separator.
        remoteViews.setTextViewText(R.id.tvContent, LunarCalendar.getMonthName(lunar[1], lunar[3] == 1) + LunarCalendar.getDayName(lunar[2]))
    }

    override fun getRefreshInterval(): Int = 2

    override fun getDefaultWidth(): Int = 4

    override fun getDefaultHeight(): Int = dayUnit
}
