package com.dalritro.pipi.wallpaper.widget_new.act

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.ConfigAnswer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import com.dalritro.pipi.wallpaper.testing.RealServices
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import com.dalritro.pipi.wallpaper.widget.custom.detail.KulomiDetailView
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The composite ("super") widget page, opened from the widget catalogue on the program's own application: it asks
 * the widget service for the widget and shows its preview; "add" on a VIP widget opens the VIP page; with nothing to
 * show it drops the loading view and shows no preview. (The catalogue's widget code travels under a hidden extra
 * name, so the page asks without it and shows the first widget of the answer; adding a free widget needs the widget
 * database, whose name is hidden.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class, shadows = [HiddenColorShadow::class])
class SuperWidgetDetailActTest {

    companion object {
        const val DETAIL = "/innovate-wallpaper-service/api/widget/queryWidgetDetail"

        @JvmField
        @ClassRule
        val services = RealServices(offline = true)
    }

    @get:Rule
    val api = ApiServer()

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ConfigAnswer.loaded(false) // normal mode: no rights from a config
    }

    @After
    fun tearDown() {
        ConfigAnswer.loaded(true)
    }

    private fun open(): Activity {
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        SuperWidgetDetailAct.startWithExtra(opener, WidgetType.Super_Kulomi_46.code, "catalogue")
        val act = Robolectric.buildActivity(SuperWidgetDetailAct::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        val loading = act.findViewById<View>(R.id.loadingView)
        api.waitFor { loading.visibility != View.VISIBLE }
        return act
    }

    private fun widget(code: String) = JSONObject().put("widgetCode", code).put("widgetName", code).put("vipStatus", 2)

    @Test
    fun showsThePreviewOfTheWidgetItGetsAndNothingWithoutOne() {
        val dto = JSONObject().put("widgetInfoList", JSONArray()
            .put(widget(WidgetType.Super_Kulomi_46.code).put("vipStatus", 1)).put(widget(WidgetType.Super_iOS_46.code)))
        // the widget's detail is answered at DETAIL only
        api.answer(DETAIL, JSONObject().put("data", dto.toString()).toString())
        val act = open()
        val container = act.findViewById<ViewGroup>(R.id.widgetContainer)
        assertEquals(1, container.childCount)
        assertTrue(container.getChildAt(0) is KulomiDetailView)
        assertEquals(View.GONE, act.findViewById<View>(R.id.loadingView).visibility)
        // a VIP widget: "add" sends a user without VIP rights to the VIP page
        act.findViewById<View>(R.id.abApply).performClick()
        assertEquals(GrantVipAct::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)

        api.answer(DETAIL, JSONObject().put("data", JSONObject().put("widgetInfoList", JSONArray()).toString()).toString())
        val empty = open()
        assertEquals(View.GONE, empty.findViewById<View>(R.id.loadingView).visibility)
        assertEquals(0, empty.findViewById<ViewGroup>(R.id.widgetContainer).childCount)
    }
}
