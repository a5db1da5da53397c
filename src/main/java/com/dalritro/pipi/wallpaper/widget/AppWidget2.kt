/*
 * Draws a home-screen widget that shows the clock, the date with its weekday, battery and storage
 * gauges, the Wi-Fi, mobile-data and Bluetooth states, and the device maker and model. The
 * framework's lifecycle callbacks register or unregister widget number 2 with the shared
 * MyAppWidgetHelper singleton. They also trigger a redraw through the companion's updateViews,
 * which reads every value from that helper and the utility libraries, fills a fresh RemoteViews
 * and pushes it. Each redraw rebuilds the whole view set, so nothing is carried between updates.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.TimeUtils
import com.belveto.mmbz.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import unnamed.StringDecoder

class AppWidget2 : AppWidgetProvider() {

    /**
     * Runs when the first instance of this provider is placed, so the helper records number 2 once
     * however many copies exist.
     */
    override fun onEnabled(context: Context) {
        // 添加小组件计数
        MyAppWidgetHelper.instance.addWidgetId(2)
    }

    override fun onReceive(context: Context?, intent: Intent?) { super.onReceive(context, intent) }

    /**
     * updateViews takes no id and addresses the provider by ComponentName, so every pass of this
     * loop refreshes all instances alike.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // 更新小组件视图
        appWidgetIds.forEach { updateViews(context) }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) { appWidgetIds.forEach {  } }

    /**
     * Runs after the last instance is removed, undoing the registration made in onEnabled.
     */
    override fun onDisabled(context: Context) {
        // 移除小组件计数
        MyAppWidgetHelper.instance.removeWidgetId(2)
    }

    companion object AppWidget2ViewUpdater {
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
                context, 2, StringDecoder.decode(""), 10002, views, R.id.rootView
            )
        }

        /**
         * 更新视图
         * @param context Context 上下文
         */
        fun updateViews(context: Context) {
            // 构建RemoteViews对象
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget2)

            // One Date feeds the time, the date and the weekday, so all three describe the same
            // instant even if the minute turns over during the update.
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
            views.setTextViewText(R.id.tvDate, "$dateStr $weekDayStr")
            // 电量进度显示
            MyAppWidgetHelper.instance.getBatteryPercent().let {
                views.setTextViewText(R.id.tvChargeNum, StringDecoder.decode("") + it + "%")
                // The max is 100, so the percent maps straight onto the bar: 57 fills 57 of 100,
                // and false keeps the bar determinate.
                views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, it,false)
            }
            // 存储进度显示
            MyAppWidgetHelper.instance.getAvailableStorageText().let {
                views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, StringDecoder.decode("") + it)
                // The bar uses the separate usage percent, while the text above shows the
                // available-storage string.
                views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage, 100,
                    MyAppWidgetHelper.instance.getStorageUsagePercent(),false)
            }
            // wifi开关
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvWifiSwitch, if (MyAppWidgetHelper.instance.isWifiEnabled()) StringDecoder.decode("") else StringDecoder.decode(""))
            // 数据开关
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvDataSwitch, if (MyAppWidgetHelper.instance.isMobileDataAvailable()) StringDecoder.decode("") else StringDecoder.decode(""))
            // 蓝牙开关
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tv41, if (MyAppWidgetHelper.instance.isBluetoothEnabled()) StringDecoder.decode("") else StringDecoder.decode(""))
            // 设置手机厂商和型号信息
            val manufacturer = DeviceUtils.getManufacturer()
            views.setTextViewText(
                com.dalritro.pipi.wallpaper.R.id.tvModel, "$manufacturer ${MyAppWidgetHelper.instance.getDeviceModel()}")

            // 刷新View
            setRootClickIntent(context, views)
            // RemoteViews only records the setter calls, so this push must come last; anything set
            // after it would not reach the widget until the next update.
            AppWidgetManager.getInstance(context).updateAppWidget(ComponentName(context, AppWidget2::class.java), views)
        }
    }
}
