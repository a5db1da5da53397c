/*
 * Date widget. bindData colours the two labels and the day text from widgetBean, loads the cover
 * image into imgSet and makes it clickable, and setupContent writes the current day text. Width
 * and refresh interval come from a fixed 2-by-2 pair, and height comes from dayUnit.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 日期挂件
 */
class DayRemoteViews2(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(
            context.packageName,
            R.layout.layout_rv_code_221
        )
    }

    override fun bindData() {
        setTextColor2(R.id.tv1, widgetBean.textColor)
        setTextColor2(R.id.tv2, widgetBean.textColor)
        setTextColor2(R.id.day, widgetBean.textColor)
        loadImageOrFallback(widgetBean.coverUrl, R.id.imgSet) {}
        // Built from the refresh interval and the default width, which are both 2.
        val changeContentPendingIntent = createPendingIntent(
            getRefreshInterval(),
            getDefaultWidth()
        )
        remoteViews.setOnClickPendingIntent(R.id.imgSet, changeContentPendingIntent)
    }

    override fun setupContent() {
        // CalendarState is refreshed first so that dayText is read from the updated state.
        CalendarState.update()
        remoteViews.setTextViewText(R.id.day, CalendarState.dayText())
    }

    override fun getRefreshInterval(): Int =
        Pair(2, 2).first

    override fun getDefaultWidth(): Int =
        Pair(2, 2).second

    override fun getDefaultHeight(): Int =
        dayUnit

}
