/*
 * Plays the launcher's side of placing a widget: the configure activity gets
 * ACTION_APPWIDGET_CONFIGURE with a widget id, and must answer RESULT_OK when the user confirms,
 * or RESULT_CANCELED when the user backs out.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppWidgetConfigureActivityTest {

    private fun placing(widgetId: Int) = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
        .setClassName(RuntimeEnvironment.getApplication(), AppWidgetConfigureActivity::class.java.name)
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)

    @Test
    fun confirmingHandsTheWidgetBackToTheHostAndLeavingCancels() {
        val confirmed = Robolectric.buildActivity(AppWidgetConfigureActivity::class.java, placing(42)).setup().get()
        confirmed.findViewById<EditText>(R.id.appwidget_text).setText("早安")
        confirmed.findViewById<Button>(R.id.add_button).performClick()
        val result = shadowOf(confirmed)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // Every extra of the result is read as an int, so the check holds whatever the key is;
        // single() fails unless there is exactly one extra, and a missing or non-int value reads
        // as -1.
        assertEquals(42, result.resultIntent.extras!!.keySet().map { result.resultIntent.getIntExtra(it, -1) }.single())
        assertTrue(confirmed.isFinishing)

        val left = Robolectric.buildActivity(AppWidgetConfigureActivity::class.java, placing(43)).setup().get()
        // Backing out without confirming must leave the canceled result.
        left.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).resultCode)
    }
}
