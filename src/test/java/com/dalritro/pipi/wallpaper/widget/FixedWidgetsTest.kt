/*
 * Places each fixed widget provider through Robolectric's AppWidgetManager shadow, which creates a
 * widget id and builds a view from what the provider pushes for it. Each test then reads that
 * view's texts and clicks its root to see which activity starts. Expected texts are computed at
 * run time from TimeUtils.getChineseWeek and MyAppWidgetHelper.getDateText rather than fixed, so
 * they fit the day the test runs. A last test lets WidgetService refresh a placed widget.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.testing.WidgetHostShadow
import com.blankj.utilcode.util.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date

/** The fixed home-screen widgets 1..9 as a launcher places them: what each shows and where a tap leads. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WidgetHostShadow::class])
class FixedWidgetsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val host get() = shadowOf(AppWidgetManager.getInstance(app))
    /**
     * Computed once per test instance from today's date, and compared with each widget's weekday
     * text.
     */
    private val week = TimeUtils.getChineseWeek(Date())

    @After
    fun tearDown() {
        SPUtils.getInstance().clear() // SPUtils keeps its preferences across tests
    }

    /**
     * host.createWidget returns the new widget id, and getViewFor returns the view shown for that
     * id.
     */
    private fun place(cls: Class<out android.appwidget.AppWidgetProvider>, layout: Int) = host.getViewFor(host.createWidget(cls, layout))
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * The started intent is read from the application's shadow, because no activity hosts the
     * widget.
     */
    private fun View.tap(): Intent {
        findViewById<View>(R.id.rootView).performClick()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun statusWidgetsShowWeekdayLunarDateBatteryAndOpenTheApp() {
        val lunar = MyAppWidgetHelper.getDateText()
        assertTrue(lunar.isNotEmpty())
        for ((cls, layout) in listOf(AppWidget1::class.java to R.layout.app_widget1,
                AppWidget3::class.java to R.layout.app_widget3, AppWidget5::class.java to R.layout.app_widget5)) {
            val shown = place(cls, layout)
            // The date text is a space, the weekday, a space and the lunar text, in that order.
            assertEquals(" $week $lunar", shown.text(R.id.tvDate))
            // The battery reading is only checked to end in a percent sign.
            assertTrue(shown.text(R.id.tvChargeNum).endsWith("%"))
            assertEquals(MyLauncherActivity::class.java.name, shown.tap().component!!.className)
        }
    }

    @Test
    fun deviceWidgetsShowThePhoneModel() {
        for ((cls, layout) in listOf(AppWidget2::class.java to R.layout.app_widget2, AppWidget4::class.java to R.layout.app_widget4)) {
            val shown = place(cls, layout)
            assertEquals(" $week", shown.text(R.id.tvDate))
            assertEquals("${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}", shown.text(R.id.tvModel))
            assertEquals(MyLauncherActivity::class.java.name, shown.tap().component!!.className)
        }
    }

    @Test
    fun calendarWidgetsShowWeekdayLunarDateAndDaysLeft() {
        assertEquals(" $week", place(AppWidget6::class.java, R.layout.app_widget6).text(R.id.tvDate))

        val calendar = place(AppWidget7::class.java, R.layout.app_widget7)
        assertEquals(week, calendar.text(R.id.tvAppWeightWeek))
        assertEquals(MyAppWidgetHelper.getDateText(), calendar.text(R.id.tvAppWeightCalendar))
        assertEquals(MyLauncherActivity::class.java.name, calendar.tap().component!!.className)

        // toInt throws if the text is not a whole number, which fails the test before the range
        // check.
        val daysLeft = place(AppWidget8::class.java, R.layout.app_widget8).text(R.id.tvDay).toInt()
        assertTrue(daysLeft in 0..384)

        // widget 9 opens another page in a new task; its target names are hidden strings
        val opened = place(AppWidget9::class.java, R.layout.app_widget9).tap()
        // Masking with the two flags ignores any other flag the intent carries, while still
        // requiring both.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    @Test
    fun theWidgetServiceRefreshesThePlacedWidgets() {
        val shown = place(AppWidget7::class.java, R.layout.app_widget7)
        // Overwriting the weekday marks the view, so the loop below can tell when the service has
        // written it again.
        shown.findViewById<TextView>(R.id.tvAppWeightWeek).text = "stale"
        val service = Robolectric.buildService(WidgetService::class.java).create()
        val deadline = System.currentTimeMillis() + 5000
        // The loop gives the service up to 5 s, idling the main looper every 20 ms to run queued
        // main-thread work.
        while (shown.text(R.id.tvAppWeightWeek) == "stale" && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        // The service is destroyed before the assertion, so it stops whichever way the check goes.
        service.destroy()
        assertEquals(week, shown.text(R.id.tvAppWeightWeek))
    }
}
