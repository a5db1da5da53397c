/*
 * Manages widget instances backed by Widget4DynamicWallpaperManager, with every lifecycle callback
 * writing a Tag log. Updates register each id with the manager, and deletions unregister the ids
 * and report one tracking event through EventTracker. Enable and disable only log, and nothing is
 * set up or released there.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 动态壁纸桌面小部件提供者类
 *
 * 该类继承自AppWidgetProvider，专门用于管理动态壁纸类型的桌面小部件。
 * 处理小部件的生命周期事件，包括启用、禁用、更新和删除操作。
 * 通过Widget4DynamicWallpaperManager来管理具体的壁纸数据和小部件状态。
 *
 * @see AppWidgetProvider
 * @see Widget4DynamicWallpaperManager
 */
class AppWidgetDynamicWallpaper : AppWidgetProvider() {

    override fun onEnabled(context: Context) {
        // 当第一个Widget实例被创建时调用，可以在此初始化资源
        Tag.logTag(StringDecoder.decode(""))
    }

    override fun onDisabled(context: Context) {
        // 当最后一个Widget实例被删除时调用，可以在此释放资源
        Tag.logTag(StringDecoder.decode(""))
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // 可用于处理自定义广播事件
        Tag.logTag(StringDecoder.decode(""))
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // 当Widget需要更新时调用此方法
        Tag.logTag(StringDecoder.decode(""))
        appWidgetIds.forEach { appWidgetId ->
            Tag.logTag(StringDecoder.decode("") + appWidgetId)
            // Registration runs on every update, so the manager can receive an id it already
            // holds.
            Widget4DynamicWallpaperManager.addWidget(context, appWidgetId)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Tag.logTag(StringDecoder.decode(""))
        var widgetName = ""
        appWidgetIds.forEach { appWidgetId ->
            val manager = Widget4DynamicWallpaperManager
            // The name is read before removeWidget runs for the same id.
            widgetName = manager.getWidgetName(appWidgetId)
            manager.removeWidget(appWidgetId)
        }

        // Only one event is sent per call. With several ids, widgetName holds the last id's name,
        // and with an empty array it keeps its initial value.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.newEventParams(
                pageName = StringDecoder.decode(""),
                moduleName = StringDecoder.decode(""),
                actionName = StringDecoder.decode(""),
                widgetName = widgetName.toString()
            )
        )
    }
}
