/*
 * Test widget that shows a stack of items served by GirdWidgetService and reports item taps with a
 * toast. onUpdate binds each widget id to that service and sets one broadcast template for item
 * clicks. onReceive handles that broadcast by reading the position extra and passes every intent
 * on to the base class.
 */
package com.dalritro.pipi.wallpaper.widget_new.test

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import android.widget.Toast

import com.dalritro.pipi.wallpaper.R

import unnamed.StringTable

class StackWidgetProvider : AppWidgetProvider() {
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
    }

     override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The loop runs over indices, so appWidgetIds[id] is the actual widget id.
        for (id in appWidgetIds.indices) {
            val intent = Intent(context, GirdWidgetService::class.java)
            intent.putExtra(StringTable.decode(""), appWidgetIds[id])
            // Intent equality ignores extras, so encoding the intent into its data URI keeps each
            // widget's service intent distinct and stops widgets from sharing one remote adapter.
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))

            val rv = RemoteViews(context.packageName, R.layout.test_widget_layout)
            rv.setRemoteAdapter(appWidgetIds[id], R.id.stack_view, intent)
            // The empty view shows while the adapter has no items.
            rv.setEmptyView(R.id.stack_view, R.id.empty_view)

            val clickIntent = Intent(context, StackWidgetProvider::class.java)
            // The custom action lets onReceive tell item clicks apart from the standard widget
            // broadcasts.
            clickIntent.action = actionWidgetClick
            clickIntent.putExtra(StringTable.decode(""), appWidgetIds[id])
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))

            // With request code 0 and FLAG_UPDATE_CURRENT, every widget gets the same
            // PendingIntent, and its extras end up as those of the last widget in the loop.
            val clickPendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            // With a template, each stack item only has to supply a fill-in intent, and the merged
            // intent arrives in onReceive.
            rv.setPendingIntentTemplate(R.id.stack_view, clickPendingIntent)

            appWidgetManager.updateAppWidget(appWidgetIds[id], rv)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val mgr = AppWidgetManager.getInstance(context)
        // Only the click action is handled here, and every intent still reaches super.onReceive so
        // the standard callbacks keep working.
        if (intent.action == actionWidgetClick) {
            val appWidgetId = intent.getIntExtra(StringTable.decode(""), 0)
            // A missing position extra yields 0, which looks the same as a tap on the first item.
            val clickPos = intent.getIntExtra(extraItemPosition, 0)
            Toast.makeText(context, StringTable.decode("") + clickPos, Toast.LENGTH_SHORT).show()
        }
        super.onReceive(context, intent)
    }

    companion object {
        @JvmField
        val actionWidgetClick = StringTable.decode("")
        @JvmField
        val extraItemPosition = StringTable.decode("")
    }
}
