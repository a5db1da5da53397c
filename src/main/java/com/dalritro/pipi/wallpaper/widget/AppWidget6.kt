/*
 * Draws the simplest widget in the set: only the current time and a date-plus-weekday line, with a
 * root click action supplied by MyAppWidgetHelper. Number 6 is registered with the helper when the
 * first instance is placed and removed when the last one is gone. On each call, updateViews
 * rebuilds and pushes the whole RemoteViews.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.blankj.utilcode.util.TimeUtils
import com.belveto.mmbz.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import unnamed.StringDecoder

class AppWidget6 : AppWidgetProvider() {

    override fun onEnabled(context: Context) {
        // 添加小组件计数
        MyAppWidgetHelper.instance.addWidgetId(6)
    }

    override fun onReceive(context: Context?, intent: Intent?) { super.onReceive(context, intent) }

    /**
     * updateViews takes no id and updates all instances by ComponentName, so each pass redraws
     * every copy.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // 更新小组件视图
        appWidgetIds.forEach { updateViews(context) }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) { appWidgetIds.forEach {  } }

    override fun onDisabled(context: Context) {
        // 移除小组件计数
        MyAppWidgetHelper.instance.removeWidgetId(6)
    }

    companion object AppWidget6ViewUpdater {
        @JvmField
        val descriptor: String = StringDecoder.decode("")

        /**
         * 设置根视图点击意图
         * @param context Context 上下文
         * @param views RemoteViews 视图集合
         */
        private fun setRootClickIntent(context: Context, views: RemoteViews) {
            // 设置点击事件
            MyAppWidgetHelper.instance.setClickIntent(
                context, 6, StringDecoder.decode(""), 10006, views, R.id.rootView
            )
        }

        /**
         * 更新视图
         * @param context Context 上下文
         */
        fun updateViews(context: Context) {
            // 构建RemoteViews对象
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget6)

            // Both formatters and the weekday lookup share this one Date, so the shown time and
            // date always agree.
            val currentDate = Date()
            // 时间
            val timeStr =
                SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(currentDate)
            // 日期
            val dateStr =
                SimpleDateFormat(
                    StringDecoder.decode(""),
                    Locale.CHINA
                ).format(currentDate)
            // 星期
            val weekDayStr = TimeUtils.getChineseWeek(currentDate)
            views.setTextViewText(R.id.tvTime, timeStr)
            // The date and the weekday share one text view, separated by a space.
            views.setTextViewText(R.id.tvDate, "$dateStr $weekDayStr")

            // 刷新View
            setRootClickIntent(context, views)
            // This push goes last, because RemoteViews changes reach the widget only when it is
            // handed to the manager.
            AppWidgetManager.getInstance(context).updateAppWidget(ComponentName(context, AppWidget6::class.java), views)
        }
    }
}
