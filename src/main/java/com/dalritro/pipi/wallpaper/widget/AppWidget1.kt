/*
 * Renders a home-screen widget showing the current time, date, Chinese weekday, an extra date
 * text, battery level and free storage, with each level paired with a progress bar. All drawing
 * happens in the companion's updateWidget, which builds a new RemoteViews and pushes it to every
 * instance of this provider; onUpdate calls it once per id. onEnabled and onDisabled register and
 * unregister slot 1 with MyAppWidgetHelper, the same number used for the root click intent.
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

import unnamed.StringTable

/**
 * Implementation of App Widget functionality.
 */
class AppWidget1 : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            updateWidget(context)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    /**
     * 删除组件
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
        }
    }

    /**
     * 首次添加组件
     */
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(1)
    }

    /**
     * 最后一个组件删除时调用
     */
    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(1)
    }

    companion object {

        @JvmField
        val EXTRA_REQUEST_CODE = StringTable.decode("")

        private fun bindRootClick(context: Context, views: RemoteViews) {
            MyAppWidgetHelper.setClickIntent(context, 1, StringTable.decode(""), 10001, views, R.id.rootView)
        }

        fun updateWidget(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget1)
            val date = Date()
            // Both formatters share one Date, so the time and date cannot straddle a minute
            // change, and they use Locale.CHINA regardless of the device locale.
            val timeText = SimpleDateFormat(StringTable.decode(""), Locale.CHINA).format(date)
            val dateText = SimpleDateFormat(StringTable.decode(""), Locale.CHINA).format(date)
            val weekText = TimeUtils.getChineseWeek(date)
            views.setTextViewText(R.id.tvTime, timeText)
            views.setTextViewText(R.id.tvDate, "$dateText $weekText ${MyAppWidgetHelper.getDateText()}")
            val chargeNum = MyAppWidgetHelper.getBatteryPercent()
            views.setTextViewText(R.id.tvChargeNum, "$chargeNum%")
            // Max is 100, so chargeNum is treated as a percent: 73 fills the bar to 73/100, and
            // false keeps it determinate.
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, chargeNum, false)

            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, MyAppWidgetHelper.getAvailableStorageText().toString())
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage, 100, MyAppWidgetHelper.getStorageUsagePercent(), false)
            bindRootClick(context, views)
            val manager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, AppWidget1::class.java)
            // Updating by ComponentName replaces the views on all placed instances of AppWidget1
            // at once.
            manager.updateAppWidget(componentName, views)
        }
    }
}
