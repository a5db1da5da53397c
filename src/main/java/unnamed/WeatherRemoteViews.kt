/*
 * Shows the current temperature on the title line and the sky description on the content line. It
 * uses the same layout, styling, tap intent and size values as the hourly weather widget.
 * setupContent queries WeatherQueryManager for this widget's appWidgetId. The callback fills the
 * texts and calls updateWidget, because the result arrives after setupContent has returned.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager

/**
 * 天气：当前温度与天气
 */
class WeatherRemoteViews(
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
        WeatherQueryManager.instance.queryWeather(widgetBean.appWidgetId, null, callback = object : WeatherQueryManager.WeatherCallback {
            override fun onResult(requestId: Int, weather: WeatherFetcher.LocationWeather) {
                // No current weather means no text change and no widget update.
                val cur = weather.weatherQuery.curWeather ?: return
                // A missing temperature is shown as "0°".
                remoteViews.setTextViewText(R.id.tvTitle, "${cur.temperature ?: 0}°")
                // A missing description leaves the content line blank rather than printing null.
                remoteViews.setTextViewText(R.id.tvContent, cur.skyconDes ?: "")
                updateWidget()
            }
        })
    }

    override fun getRefreshInterval(): Int = 2

    override fun getDefaultWidth(): Int = 4

    override fun getDefaultHeight(): Int = minuteUnit * 30
}
