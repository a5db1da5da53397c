/*
 * Home screen widget showing time, date, battery and storage. Every refresh goes through update,
 * which rebuilds the RemoteViews from the clock and MyAppWidgetHelper readings, binds the click
 * and replaces all instances at once. Enabling and disabling register and unregister widget number
 * 5 with the helper.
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

import unnamed.n32

/**
 * 实现桌面小部件
 */
class AppWidget5 : AppWidgetProvider() {

    companion object {
        @JvmField
        val UPDATE_ACTION = n32.想想想想畅转转玩玩转("")

        /**
         * 绑定事件
         */
        private fun bindClick(context: Context, remoteViews: RemoteViews) {
            MyAppWidgetHelper.setClickIntent(
                context,
                5,
                n32.想想想想畅转转玩玩转(""),
                10005,
                remoteViews,
                R.id.rootView
            )
        }

        fun update(context: Context) {
            val remoteViews = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget5)
            val date = Date()
            // Both patterns format the same Date, so the clock and date text cannot straddle a
            // minute or midnight boundary.
            val clock = SimpleDateFormat(n32.想想想想畅转转玩玩转(""), Locale.CHINA).format(date)
            val data = SimpleDateFormat(n32.想想想想畅转转玩玩转(""), Locale.CHINA).format(date)
            val weekDay = TimeUtils.getChineseWeek(date)
            remoteViews.setTextViewText(R.id.tvTime, clock)
            remoteViews.setTextViewText(R.id.tvDate, "$data $weekDay ${MyAppWidgetHelper.getDateText()}")
            //电池
            val chargeNum = MyAppWidgetHelper.getBatteryPercent()
            remoteViews.setTextViewText(R.id.tvChargeNum, "${chargeNum}%")
            // The max is 100, so the percent maps directly; for example, a reading of 73 fills 73
            // of 100.
            remoteViews.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, chargeNum, false)
            //存储
            remoteViews.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, MyAppWidgetHelper.getAvailableStorageText().toString())
            remoteViews.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage, 100, MyAppWidgetHelper.getStorageUsagePercent(), false)
            // This must come before updateAppWidget, because the views are sent in that call and
            // later edits to this object would not show.
            bindClick(context, remoteViews)
            AppWidgetManager.getInstance(context)
                .updateAppWidget(ComponentName(context, AppWidget5::class.java), remoteViews)
        }
    }

    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // update repaints every instance through the ComponentName, so each pass redraws all of
        // them and the id goes unused.
        for (appWidgetId in appWidgetIds) {
            update(context)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    /**
     * Android calls this when the first instance is placed, and calls onDisabled when the last one
     * is removed.
     */
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(5)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(5)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appId in appWidgetIds) {

        }
    }
}
