/*
 * Creates a StackWidgetProvider widget through Robolectric's AppWidgetManager shadow and checks
 * its empty view. It then builds GirdWidgetService by hand, the way a home screen would bind it,
 * and reads items from its RemoteViews factory.
 */
package com.dalritro.pipi.wallpaper.widget_new.test

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StackWidgetTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun stackWidgetIsFilledByItsRemoteViewsService() {
        val host = shadowOf(AppWidgetManager.getInstance(app))
        val widgetId = host.createWidget(StackWidgetProvider::class.java, R.layout.test_widget_layout)
        val shown = host.getViewFor(widgetId)
        assertEquals(app.getString(R.string.widget_stack_empty), shown.findViewById<TextView>(R.id.empty_view).text.toString())

        // the home screen binds the collection's service the way the provider names it
        val intent = Intent(app, GirdWidgetService::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        val service = Robolectric.buildService(GirdWidgetService::class.java, intent).create().get()
        val factory = service.onGetViewFactory(intent)
        // The factory's lifecycle is driven by hand: onCreate comes before count and getViewAt,
        // and onDestroy comes at the end.
        factory.onCreate()

        assertEquals(10, factory.count)
        // RemoteViews only describe a view; apply inflates one so its text can be read. Item 3
        // shows "3!", its position followed by an exclamation mark.
        val item = factory.getViewAt(3).apply(app, FrameLayout(app)) as TextView
        assertEquals("3!", item.text.toString())
        factory.onDestroy()
    }
}
