/*
 * Fills a two-wide day widget. setupContent refreshes CalendarState and shows its day text, while
 * bindData colours three texts, loads the cover image and makes that image clickable.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 日历,小件
 */
class DayRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    override fun setupContent() {
        val calendar = CalendarState
        // Updated first so that getDayText reads current state.
        calendar.update()
        remoteViews.setTextViewText(R.id.day, calendar.getDayText())
    }

    override fun createRemoteViews(): RemoteViews {

        return RemoteViews(context.packageName, R.layout.layout_rv_code_2210)
    }

    override fun getRefreshInterval(): Int = 2
    override fun getDefaultHeight(): Int {
        return dayUnit
    }

    override fun bindData() {
        setTextColor2(R.id.day, widgetBean.textColor)
        setTextColor2(R.id.tv1, widgetBean.textColor)
        setTextColor2(R.id.tv2, widgetBean.textColor)
        // imgSet both shows the cover and receives the click intent below.
        loadImage(widgetBean.coverUrl, R.id.imgSet)

        // 设置点击事件
        val intent = createPendingIntent(getRefreshInterval(), getDefaultWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, intent)

    }

    override fun getDefaultWidth() = 2

}
