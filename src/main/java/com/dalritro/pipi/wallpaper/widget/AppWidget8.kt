/*
 * Renders a widget that shows the number of days left in the year, taken from MyAppWidgetHelper,
 * and a date formatted in the China locale. The lifecycle callbacks register and unregister widget
 * number 8 with the helper. Each update rebuilds one RemoteViews and binds the two texts and the
 * root click intent. It then pushes the views to all instances of this provider through its
 * ComponentName.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.belveto.mmbz.R
import java.text.SimpleDateFormat
import java.util.Date
import unnamed.StringDecoder

class AppWidget8 : AppWidgetProvider() {
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.instance.addWidgetId(8)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.instance.removeWidgetId(8)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // super.onReceive must stay, because it routes the update, enable, disable and delete
        // broadcasts to the callbacks below.
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // The id is unused, and every call refreshes all instances at once.
        appWidgetIds.forEach { appWidgetId ->
            updateWidget(context)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // 当Widget被删除的时候调用此方法
        for (appWidgetId in appWidgetIds) {
        }
    }


    /**
     * 负责 Widget 的具体数据绑定
     */
    companion object {
        @JvmField
        val widgetTag = StringDecoder.decode("")

        fun updateWidget(context: Context) {
            // 1. 初始化视图
            val views =
                RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget8)

            // 2. 获取并格式化时间
            val date = Date()
            val sdfDate =
                SimpleDateFormat(StringDecoder.decode(""), java.util.Locale.CHINA)
            val dateString = sdfDate.format(date)

            // The count is converted with toString, so it shows as plain digits, for example 42.
            views.setTextViewText(
                com.dalritro.pipi.wallpaper.R.id.tvDay,
                MyAppWidgetHelper.instance.getDaysRemainingInYear().toString()
            )
            views.setTextViewText(R.id.tvDate, dateString)

            setRootClickIntent(context, views)

            // 5. 将数据推送到系统桌面
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, AppWidget8::class.java)
            appWidgetManager.updateAppWidget(componentName, views)
        }

        private fun setRootClickIntent(context: Context, views: RemoteViews) {
            // Request code 10008 keeps this PendingIntent apart from AppWidget7's 10007.
            MyAppWidgetHelper.instance.setClickIntent(
                context,
                8,
                StringDecoder.decode(""),
                10008,
                views,
                R.id.rootView
            )
        }

    }
}
