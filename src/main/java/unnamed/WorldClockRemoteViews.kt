/*
 * Shows the current time of the time zone named by widgetBean.name on the title line and that
 * zone's display name on the content line. Styling, cover image and tap intent are set the same
 * way as in the weather widgets. setupContent computes both texts synchronously from the device
 * clock.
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
import java.util.TimeZone

/**
 * 世界时钟：名称为时区 ID（如 Europe/London）时显示该时区的时间
 */
class WorldClockRemoteViews(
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
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so such a name shows
        // GMT time and name.
        val zone = TimeZone.getTimeZone(widgetBean.name)
        // 24-hour format in the chosen zone, e.g. "14:05" at five past two in the afternoon there.
        val format = SimpleDateFormat("HH:mm", Locale.getDefault()).apply { timeZone = zone }
        remoteViews.setTextViewText(R.id.tvTitle, format.format(Date()))
        // The long display name, localised for the device's default locale.
        remoteViews.setTextViewText(R.id.tvContent, zone.getDisplayName(Locale.getDefault()))
    }

    override fun getRefreshInterval(): Int = 2

    override fun getDefaultWidth(): Int = 2

    override fun getDefaultHeight(): Int = minuteUnit
}
