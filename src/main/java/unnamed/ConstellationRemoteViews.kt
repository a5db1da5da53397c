/*
 * A text widget that shows today's zodiac sign as its title and month-day as its content.
 * BaseRemoteViews calls createRemoteViews, bindData and setupContent. setupContent refreshes
 * CalendarState and picks the sign with signOf.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 星座：按今天的日期显示所在星座
 */
class ConstellationRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    /**
     * month runs from 1 to 12. starts[m-1] is the day the next sign begins in month m: before that
     * day the sign is names[m-1], and from it on names[m]. For example, March 25 gives
     * starts[2]=21, and 25 >= 21 picks names[3], 白羊座. December 25 reaches names[12], which is why
     * 摩羯座 sits at both ends.
     */
    private fun signOf(month: Int, day: Int): String {
        val names = arrayOf("摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座")
        val starts = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)
        return if (day < starts[month - 1]) names[month - 1] else names[month]
    }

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
        CalendarState.update()
        // The sign is computed from month() and dayOfMonth() after the same update() call that the
        // content text reads from.
        remoteViews.setTextViewText(R.id.tvTitle, signOf(CalendarState.month(), CalendarState.dayOfMonth()))
        remoteViews.setTextViewText(R.id.tvContent, "${CalendarState.getMonth()}-${CalendarState.getDay()}")
    }

    override fun getRefreshInterval(): Int = 2

    override fun getDefaultWidth(): Int = 2

    override fun getDefaultHeight(): Int = hourUnit
}
