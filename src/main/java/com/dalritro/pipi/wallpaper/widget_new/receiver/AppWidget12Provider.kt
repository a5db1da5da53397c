/*
 * Gives one home-screen widget type its layout, R.layout.new_widget_default_1_2, and its click
 * action. BaseAppWidgetProvider builds and pushes the views, and asks this class for the
 * PendingIntent to attach.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct
import unnamed.StringDecoder

class AppWidget12Provider : BaseAppWidgetProvider() {
    override fun getLayoutId() = R.layout.new_widget_default_1_2

    override fun getRootViewId(): Int = com.belveto.mmbz.R.id.rootView

    override fun createClickIntent(
        context: Context,
        appWidgetId: Int
    ): PendingIntent {
        val addIntent = AppWidgetSelectAct.createIntent(
            context,
            appWidgetId,
            StringDecoder.decode("")
        )

        // Offsetting the widget id gives each widget its own request code, so widgets do not share
        // one PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras of an existing match, and
        // FLAG_IMMUTABLE sets the mutability that newer Android versions require.
        return PendingIntent.getActivity(
            context,
            appWidgetId + 1000,
            addIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
