/*
 * Widget views that show the two-digit day as the title and the year, two-digit month and full
 * weekday name as the content. The date parts come from the shared CalendarState.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日历：当天日期与年月、星期
 */
class CalendarRemoteViews(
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
        // This call has to come first, because CalendarState keeps the Calendar from its last
        // update, and without it the day could be stale.
        CalendarState.update()
        remoteViews.setTextViewText(R.id.tvTitle, CalendarState.getDay())
        // EEEE gives the full weekday name in the device's default locale, read from a fresh Date.
        // The month here is zero-padded, so the third month shows as .03.
        remoteViews.setTextViewText(R.id.tvContent, "${CalendarState.getYear()}.${CalendarState.getMonth()} " + SimpleDateFormat("EEEE", Locale.getDefault()).format(Date()))
    }

    override fun getRefreshInterval(): Int = 2

    override fun getDefaultWidth(): Int = 2

    override fun getDefaultHeight(): Int = hourUnit
}
