/*
 * Widget views that show the full weekday name as the title and W followed by the week-of-year
 * number as the content. Both texts take the widget's color, a cover image is loaded, and a click
 * intent is set on the root.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 周历：星期与本年第几周
 */
class CalendarWeekRemoteViews(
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
        val calendar = Calendar.getInstance()
        remoteViews.setTextViewText(R.id.tvTitle, SimpleDateFormat("EEEE", Locale.getDefault()).format(calendar.time))
        // WEEK_OF_YEAR follows the default locale's first-day-of-week and minimal-days rules, so
        // the number can differ between locales. Week 5 shows as W5, with no padding.
        remoteViews.setTextViewText(R.id.tvContent, "W${calendar.get(Calendar.WEEK_OF_YEAR)}")
    }

    override fun getRefreshInterval(): Int = 2

    /**
     * This width of 4 also goes into createPendingIntent in bindData, together with the refresh
     * interval of 2.
     */
    override fun getDefaultWidth(): Int = 4

    override fun getDefaultHeight(): Int = hourUnit
}
