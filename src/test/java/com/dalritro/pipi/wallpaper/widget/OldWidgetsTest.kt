/*
 * Places widget providers through Robolectric's shadow AppWidgetManager, reads the views they
 * render and clicks them to see which activity starts. The first test runs five style providers
 * through one layout. The second places the dynamic-wallpaper widget, pushes JSON through
 * WidgetLaunchHelper and reads the same view again.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.WidgetLaunchHelper

/** The old style widgets as a launcher places them, and the dynamic-wallpaper widget that a push restyles. */
@RunWith(RobolectricTestRunner::class)
class OldWidgetsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val host get() = shadowOf(AppWidgetManager.getInstance(app))

    @After
    fun tearDown() {
        SPUtils.getInstance().clear() // SPUtils keeps its preferences across tests
    }

    @Test
    fun styleWidgetsShowTheClockAndOpenMyWidgets() {
        // the five share one path; their style codes are hidden strings (""), so each draws the first style: the clock
        for (cls in listOf(AppHotListWidget::class.java, AppIconWidget::class.java, AppMoodWidget::class.java, AppWeekWidget::class.java,
                AppQuickEntryWidget::class.java)) {
            // createWidget binds a new id to the provider and layout; getViewFor returns the host
            // view for that id, which the checks read.
            val shown = host.getViewFor(host.createWidget(cls, R.layout.layout_rv_widgets2_text))
            // matches needs the whole text to fit, so "09:05" passes and "9:05" fails.
            assertTrue(shown.findViewById<TextView>(R.id.tvTitle).text.matches(Regex("\\d\\d:\\d\\d")))
            assertTrue(shown.findViewById<TextView>(R.id.tvContent).text.matches(Regex("\\d{4}-\\d\\d-\\d\\d")))
            shown.findViewById<View>(R.id.rootView).performClick()
            // nextStartedActivity removes the entry it returns, so each pass sees only the start
            // caused by its own click.
            assertEquals(MyWidgetAct::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun aPushRestylesTheDynamicWallpaperWidget() {
        val shown = host.getViewFor(host.createWidget(AppWidgetDynamicWallpaper::class.java, R.layout.layout_rv_dynamic_wallpaper))
        WidgetLaunchHelper.addWidgetFromJson(app, """{"backgroundColor":"#FF112233","targetPage":2}""")

        // The view taken before the push is read here, so the push must update the placed widget's
        // existing view.
        val root = shown.findViewById<View>(R.id.rootView)
        // 0xFF112233 is a Long literal because it exceeds Int.MAX_VALUE; toInt keeps the low 32
        // bits, giving the negative ARGB int that ColorDrawable reports.
        assertEquals(0xFF112233.toInt(), (root.background as ColorDrawable).color)
        root.performClick()
        assertEquals(DayRecommendActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
