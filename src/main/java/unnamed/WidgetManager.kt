package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/**
 * 收到 WidgetService 每秒的计时，每分钟刷新一次旧版时钟小组件
 */
object WidgetManager {

    private const val TICKS_PER_REFRESH = 60

    fun notifyTick(tick: Int) {
        if (tick % TICKS_PER_REFRESH == 0) {
            MyAppWidgetHelper.scheduleUpdate()
        }
    }

    /** Puts [item] on the desktop widget [appWidgetId] (chosen in MyWidgetAct). */
    fun updateWidget(context: Context, appWidgetId: Int, item: WidgetBean) {
        item.appWidgetId = appWidgetId
        AppWidgetUpdater.updateWidget(context, item)
    }

    /** Asks the launcher to pin a widget showing [item]; [callback] gets the request result. */
    fun addWidget2(context: Context, item: WidgetBean, callback: Callback4<Int>?) {
        Widget4DynamicWallpaperManager.saveWidgetBean(item)
        Widget4DynamicWallpaperManager.addWidgetByApp(context) { callback?.call(it) }
    }
}
