/*
 * Home-screen widget that shows battery level and memory usage as text and progress bars, with a
 * click target on imgSet. The base class supplies context, remoteViews and createPendingIntent.
 * This class picks the layout, fills the views and returns 2 as both refresh interval and default
 * width.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
* 电池内存挂件
*/
class BatteryMemoryRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(
            context.packageName,
            R.layout.layout_widget_katongtiankongren_22_1
        )
    }

    override fun bindData() {
        // Both arguments are 2, because they come from the fixed pairs below.
        val refreshPendingIntent = createPendingIntent(getRefreshInterval(), getDefaultWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, refreshPendingIntent)
    }

    override fun setupContent() {
        Tag.log("${StringTable.decode("")}${CalendarState.batteryLevel(context)}${StringTable.decode("")}${CalendarState.memoryUsage()}")

        // Maps the level into the upper 70% of the bar. Level 50 gives (50*0.7)/100+0.3 = 0.65,
        // shown as 65, and level 0 still shows 30.
        val batteryProgress = ((CalendarState.batteryLevel(context) * 0.7) / 100 + 0.3).times(100).toInt()
        // Uses the same scaling with a 0.4 offset, so usage 50 gives 75.
        val memoryProgress = ((CalendarState.memoryUsage() * 0.7) / 100 + 0.4).times(100).toInt()
        // 仅更新文本内容和进度条，不涉及点击事件
        remoteViews.setTextViewText(R.id.widgetElectricityTextView, CalendarState.batteryLevel(context).toString() + "%")
        remoteViews.setProgressBar(R.id.widgetElectricityProgressBar, 100, batteryProgress, false)
        remoteViews.setTextViewText(R.id.widgetMemoryTextView, CalendarState.memoryUsage().toString() + "%")
        remoteViews.setProgressBar(R.id.widgetMemoryProgressBar, 100, memoryProgress, false)

    }

    override fun getRefreshInterval(): Int =
        Pair(2, 2).first

    override fun getDefaultWidth(): Int =
        Pair(2, 2).second


    override fun getDefaultHeight(): Int =
        minuteUnit * 10
}
