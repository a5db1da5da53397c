/*
 * Fills a home-screen widget's text layout with the current time as HH:mm and with the widget's
 * name. It tints both text views with the widget's text colour and loads the widget's cover image.
 * A tap on the root view fires a PendingIntent built from this widget's refresh interval and
 * default width.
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
 * 日程：当前时刻与日程名称
 */
class ScheduleRemoteViews(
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
        // The time is formatted when setupContent runs, in the device's default locale. The widget
        // therefore shows the time of the last refresh, not a live clock.
        remoteViews.setTextViewText(R.id.tvTitle, SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date()))
        remoteViews.setTextViewText(R.id.tvContent, widgetBean.name)
    }

    override fun getRefreshInterval(): Int = 2

    override fun getDefaultWidth(): Int = 4

    override fun getDefaultHeight(): Int = minuteUnit
}
