/*
 * Gives all home-screen widgets one AppWidgetProvider base: subclasses turn each widget id into
 * data through createWidgetBean, and AppWidgetUpdater receives that data. Enable and delete events
 * go to the same updater.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import unnamed.AppWidgetUpdater

/**
 * 窗口小组件基类
 */
abstract class BaseAppWidget : AppWidgetProvider() {

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    /**
     * Builds and sends one bean per id, in array order; an empty array produces no calls.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { widgetId ->
            val widgetBean = createWidgetBean(widgetId)
            AppWidgetUpdater.updateWidget(context, widgetBean)
        }
    }

    /**
     * Android calls this when the first instance of this provider is placed.
     */
    override fun onEnabled(context: Context) {
        AppWidgetUpdater.onWidgetEnabled(context)
    }

    override fun onDisabled(context: Context) {

    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach { widgetId -> AppWidgetUpdater.onWidgetDeleted(context, widgetId) }
    }

    /**
     * 创建小组件数据
     *
     * @param appWidgetId 小组件ID
     * @return WidgetBean 小组件数据
     */
    abstract fun createWidgetBean(appWidgetId: Int): WidgetBean
}
