/*
 * Runs the shared widget lifecycle for every concrete provider. On update it builds RemoteViews
 * from the subclass layout, attaches the subclass click PendingIntent to the root view, pushes the
 * views through AppWidgetManager, and then passes the ids to NewAppWidgetManager. Deletion,
 * enabling, disabling and every received broadcast are forwarded to NewAppWidgetManager as well.
 * Subclasses supply only the layout, the root id and the click intent.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import unnamed.AppLogger
import unnamed.StringDecoder

abstract class BaseAppWidgetProvider : AppWidgetProvider() {

    /**
     * The runtime class is appended, so each concrete provider logs under its own tag.
     */
    private val tag = StringDecoder.decode("") + this.javaClass

    abstract fun getLayoutId(): Int

    abstract fun getRootViewId(): Int

    abstract fun createClickIntent(context: Context, appWidgetId: Int): PendingIntent

    /**
     * A null context ends the method before any work. Null ids skip the loop but still log, and a
     * null manager builds views without pushing them. A fresh RemoteViews is made per id because
     * each one carries that widget's own PendingIntent.
     */
    private fun updateWidgets(context: Context?, manager: AppWidgetManager?, appWidgetIds: IntArray?) {
        context ?: return
        appWidgetIds?.forEach { appWidgetId ->
            val remoteViews = RemoteViews(
                context.packageName,
                getLayoutId()
            )
            remoteViews.setOnClickPendingIntent(R.id.rootView, createClickIntent(context, appWidgetId))
            manager?.updateAppWidget(appWidgetId, remoteViews)
        }
        AppLogger.log(
            tag,
            StringDecoder.decode("") + appWidgetIds?.joinToString(StringDecoder.decode("")) +
                StringDecoder.decode("") + manager
        )
    }


    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        AppLogger.log(tag, StringDecoder.decode(""))
        AppLogger.log(tag, StringDecoder.decode("") + appWidgetIds.joinToString(StringDecoder.decode("")))
        // The ids are handed to NewAppWidgetManager so the records for removed widgets are
        // dropped.
        NewAppWidgetManager.removeWidgets(context, appWidgetIds)
    }

    override fun onDisabled(context: Context) {
        AppLogger.log(tag, StringDecoder.decode(""))
        AppLogger.log(tag, StringDecoder.decode(""))
        // Runs when the last widget of this provider is removed, letting NewAppWidgetManager tear
        // down shared state.
        NewAppWidgetManager.onDisabled(context)
    }

    override fun onEnabled(context: Context) {
        AppLogger.log(tag, StringDecoder.decode(""))
        AppLogger.log(tag, StringDecoder.decode(""))
        // Runs when the first widget of this provider is placed, and reuses NewAppWidgetManager's
        // app-launch handling.
        NewAppWidgetManager.onAppLaunch(context)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Super runs first so AppWidgetProvider dispatches standard actions to onUpdate, onDeleted
        // and the others. The same intent then also reaches handleIntent, unless the context or
        // intent is null.
        super.onReceive(context, intent)
        context ?: return
        intent ?: return
        NewAppWidgetManager.handleIntent(context, intent)
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        AppLogger.log(tag, StringDecoder.decode(""))
        AppLogger.log(
            tag,
            StringDecoder.decode("") + oldWidgetIds?.joinToString(StringDecoder.decode("")) +
                StringDecoder.decode("") + newWidgetIds?.joinToString(StringDecoder.decode(""))
        )
        // Only logs and defers to super; this class does not remap old ids to new ones.
        super.onRestored(context, oldWidgetIds, newWidgetIds)
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        AppLogger.log(tag, StringDecoder.decode(""))
        AppLogger.log(tag, StringDecoder.decode("") + appWidgetIds?.joinToString(StringDecoder.decode("")))
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // Views are pushed before NewAppWidgetManager sees the ids. A null context returns inside
        // updateWidgets and again before the manager call.
        updateWidgets(context, appWidgetManager, appWidgetIds)
        context ?: return
        NewAppWidgetManager.onAppWidgetUpdate(context, appWidgetManager, appWidgetIds)
    }

}
