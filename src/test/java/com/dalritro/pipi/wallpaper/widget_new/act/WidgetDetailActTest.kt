package com.dalritro.pipi.wallpaper.widget_new.act

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import com.dalritro.pipi.wallpaper.testing.RealServices
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetDetailConfigLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.TimeZone

/**
 * The widget editor on the program's own application, opened as the widget tab opens it. Its mode, widget code and
 * ids travel under one hidden extra name (""), so it asks for nothing itself; here it gets the widgets as its
 * presenter hands over the detail answer. It shows them, the one in view with its settings; a changed setting makes
 * "back" ask first, and "save" takes the change (the widget database it writes to has a hidden name).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class, shadows = [HiddenColorShadow::class])
class WidgetDetailActTest {

    companion object {
        @JvmField
        @ClassRule
        val services = RealServices(offline = true)
    }

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear()
    }

    @After
    fun tearDown() {
        SPUtils.getInstance().clear()
    }

    private fun bean(type: WidgetType, name: String) = WidgetInfoBean().apply {
        widgetCode = type.code; widgetName = name; widgetCategory = "22"; vipStatus = 2
    }

    private fun settle(act: Activity) {
        repeat(20) {
            act.window.decorView.run {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 1920)
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    @Test
    fun showsTheWidgetsAndAsksBeforeDroppingAChange() {
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        WidgetDetailAct.startForBean(opener, "", bean(WidgetType.Clock_Simple_42, "Simple clock"))
        val act = Robolectric.buildActivity(WidgetDetailAct::class.java, shadowOf(opener).nextStartedActivity).setup().get()

        act.onAppWidgetsLoaded(listOf(bean(WidgetType.Clock_Simple_42, "Simple clock"), bean(WidgetType.Clock_Simple_42, "Night clock")))
        settle(act)
        val list = act.findViewById<RecyclerView>(R.id.rcvList)
        assertEquals(2, list.adapter!!.itemCount)
        list.smoothScrollToPosition(1)
        settle(act)
        assertEquals("Night clock", act.findViewById<TextView>(R.id.tvTitle).text.toString())

        // the clock's time format is one of its settings; choosing the other one is a change
        val config = act.findViewById<WidgetDetailConfigLayout>(R.id.configContainer)
        val format = config.findViewById<View>(R.id.timeFormatView)
        assertEquals(View.VISIBLE, format.visibility)
        val other = if (format.findViewById<RadioButton>(R.id.rb12).isChecked) R.id.rb24 else R.id.rb12
        format.findViewById<RadioButton>(other).performClick()
        assertTrue(config.change)
        act.onBackPressed()
        settle(act)
        assertFalse(act.isFinishing)
        // the question's "keep editing" answer leaves the editor open
        act.window.decorView.findViewById<View>(R.id.tvExit).performClick()
        assertFalse(act.isFinishing)

        act.findViewById<View>(R.id.abSaveToMyWidget).performClick()
        assertFalse(config.change)
        act.onBackPressed()
        assertTrue(act.isFinishing)
    }

    /** A list of one widget, already at its start, shows that widget as the one in view. */
    @Test
    fun aSingleWidgetIsTheOneInView() {
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        WidgetDetailAct.startForBean(opener, "", bean(WidgetType.Clock_Simple_42, "Simple clock"))
        val act = Robolectric.buildActivity(WidgetDetailAct::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        act.onAppWidgetsLoaded(listOf(bean(WidgetType.Clock_Simple_42, "Night clock")))
        settle(act)
        assertEquals("Night clock", act.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    /** Opens a memorial-day style's editor as the widget tab does. */
    private fun openMemorialEditor(): WidgetDetailAct {
        val birthday = bean(WidgetType.Memorial_Birthday_42, "Birthday")
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        WidgetDetailAct.startForBean(opener, "", birthday)
        val act = Robolectric.buildActivity(WidgetDetailAct::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        act.onAppWidgetsLoaded(listOf(birthday))
        settle(act)
        return act
    }

    /** A memorial-day style opened from the widget tab: its preview counts the days since the default date. */
    @Test
    fun memorialDayPreviewCountsTheDays() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            val act = openMemorialEditor()
            val preview = act.findViewById<RecyclerView>(R.id.rcvList).getChildAt(0)
            val days = ChronoUnit.DAYS.between(LocalDate.of(2023, 5, 20), LocalDate.now(ZoneOffset.UTC))
            assertEquals("$days", preview.findViewById<TextView>(R.id.tvDayNumber).text.toString())
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    /** The memorial day's date row opens its picker dialog: the repeat choices and the button read as words. */
    @Test
    fun memorialDayPickerShowsItsChoicesInWords() {
        val act = openMemorialEditor()
        act.findViewById<View>(R.id.memorialDaySettingView).findViewById<View>(R.id.clTime).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val words = listOf(R.id.rbNoRepeating, R.id.rbPreWeek, R.id.rbPreMonth, R.id.rbPreYear, R.id.tvConfirm)
            .map { dialog.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("Don't repeat", "Every week", "Every month", "Every year", "OK"), words)
    }
}
