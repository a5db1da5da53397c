/*
 * Keeps the last RemoteViews built for each widget id. updateWidget rebuilds, refreshes and stores
 * one widget, onWidgetEnabled refreshes every stored one, and onWidgetDeleted drops the entry.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/**
 * 旧版 BaseAppWidget 系列：按样式编码生成 RemoteViews 并刷新到桌面
 */
object AppWidgetUpdater {

    private val remoteViewsMap = HashMap<Int, com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews>()

    fun updateWidget(context: Context, bean: WidgetBean) {
        val views = RemoteViewsFactory.createByCode(context, bean)
        views.refreshAll()
        remoteViewsMap[bean.appWidgetId] = views
    }

    fun onWidgetEnabled(context: Context) {
        remoteViewsMap.values.forEach { it.refreshAll() }
    }

    fun onWidgetDeleted(context: Context, appWidgetId: Int) {
        remoteViewsMap.remove(appWidgetId)
    }
}
