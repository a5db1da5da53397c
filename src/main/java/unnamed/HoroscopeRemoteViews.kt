/*
 * A widget showing the zodiac animal and number of the lunar year for CalendarState's date, in the
 * widget's text color.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 生肖：按农历年显示生肖
 */
class HoroscopeRemoteViews(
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
        // CalendarState is updated before its year, month and day are read.
        CalendarState.update()
        val lunarYear = LunarCalendar.solarToLunar(CalendarState.getYear().toInt(), CalendarState.month(), CalendarState.dayOfMonth())[0]
        // The index counts from year 4 as the rat and stays in 0..11 for years below 4: year 5
        // gives 1, the ox; year 1 gives -3 + 12 = 9, the monkey.
        remoteViews.setTextViewText(R.id.tvTitle, "鼠牛虎兔龙蛇马羊猴鸡狗猪"[((lunarYear - 4) % 12 + 12) % 12].toString())
        remoteViews.setTextViewText(R.id.tvContent, lunarYear.toString())
    }

    override fun getRefreshInterval(): Int = 2

    override fun getDefaultWidth(): Int = 2

    override fun getDefaultHeight(): Int = hourUnit
}
