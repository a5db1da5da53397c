/*
 * Starts the transit page with a tap intent, lets its posted work run, and checks that it started
 * the editor and is finishing.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.WidgetInfo

/** A tap on a placed widget goes through the transit page, which opens the widget editor and closes itself. */
@RunWith(RobolectricTestRunner::class)
class WidgetTransitActTest {

    @Test
    fun aWidgetTapOpensTheEditorAndLeaves() {
        val app = RuntimeEnvironment.getApplication()
        val tap = WidgetTransitAct.createIntent(app, 2, WidgetInfo(code = "Clock_Simple_42", name = "Simple clock", category = "42"))
        val transit = Robolectric.buildActivity(WidgetTransitAct::class.java, tap).setup().get()
        // Runs work posted to the main looper, so any start or finish queued there has happened
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        // Reads the start from the transit activity's own shadow.
        assertEquals(WidgetDetailAct::class.java.name, shadowOf(transit).nextStartedActivity.component!!.className)
        assertTrue(transit.isFinishing)
    }
}
