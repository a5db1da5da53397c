/*
 * Renders a fixed widget layout whose only behaviour is a tap on its root that opens an activity.
 * Unlike AppWidget7 and AppWidget8, it builds the click intent itself instead of asking
 * MyAppWidgetHelper. That intent is an explicit Intent naming a package and class, carrying a
 * boolean extra and wrapped in an activity PendingIntent. The lifecycle callbacks register and
 * unregister widget number 9 with the helper, and each update pushes the same views to all
 * instances.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.belveto.mmbz.R
import unnamed.StringDecoder

class AppWidget9 : AppWidgetProvider() {
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.instance.addWidgetId(9)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.instance.removeWidgetId(9)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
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
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget9)

            setRootClickIntent(context, views)

            // 5. 将数据推送到系统桌面
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, AppWidget9::class.java)
            appWidgetManager.updateAppWidget(componentName, views)
        }

        private fun setRootClickIntent(context: Context, views: RemoteViews) {
            val packageName = StringDecoder.decode("")
            val className =
                StringDecoder.decode("")
            val extraKey = StringDecoder.decode("")
            val flag = Intent(
                StringDecoder.decode(""),
            ).apply {
                // This assignment replaces the action passed to the constructor, and the explicit
                // component set below decides which activity is launched.
                action = StringDecoder.decode("")
                // 直接指定组件
                component = ComponentName(packageName, className)
                putExtra(extraKey, true)
                // NEW_TASK lets the activity start outside an existing task, and CLEAR_TOP brings
                // an existing instance forward by finishing the activities above it.
                flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that matches
            // request code 10009, and FLAG_IMMUTABLE is required for apps targeting Android 12 or
            // later.
            val intent =
                PendingIntent.getActivity(
                    context,
                    10009,
                    flag,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            views.setOnClickPendingIntent(R.id.rootView, intent)
        }

    }
}
