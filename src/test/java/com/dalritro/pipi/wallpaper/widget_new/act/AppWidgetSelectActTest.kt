package com.dalritro.pipi.wallpaper.widget_new.act

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.ApiServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Tapping an empty placed widget opens the widget picker for that slot: it loads the catalogue and a tap on a
 * widget opens the composite-widget editor. The page tags and answer keys are hidden strings (""), so the
 * slot's tag selects the composite-widget catalogue and the data sits under the empty key.
 */
@RunWith(RobolectricTestRunner::class)
class AppWidgetSelectActTest {

    @get:Rule
    val api = ApiServer()

    private fun widget(code: String, name: String) = JSONObject().put("widgetCode", code).put("widgetName", name)
        .put("wide", 4).put("height", 4).put("vipStatus", 2)

    @Test
    fun loadsTheCatalogueAndOpensTheChosenWidget() {
        val dto = JSONObject().put("widgetInfoList", JSONArray().put(JSONObject().put("categoryCode", "")
            .put("widgetList", JSONArray().put(widget("Super_Gossip_46", "Gossip")).put(widget("Super_QuasiObject_46", "Objects")))))
        api.answer(LIST_PATH, JSONObject().put("", dto.toString()).toString())

        val tap = AppWidgetSelectAct.createIntent(RuntimeEnvironment.getApplication(), 12, "")
        val act = Robolectric.buildActivity(AppWidgetSelectAct::class.java, tap).setup().get()
        val grid = act.findViewById<RecyclerView>(R.id.rvWidget)
        api.waitFor { (grid.adapter?.itemCount ?: 0) >= 2 }
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        assertEquals(listOf("Gossip", "Objects"), (0 until 2).map { grid.getChildAt(it).findViewById<TextView>(R.id.tvWidgetName).text.toString() })

        grid.getChildAt(1).performClick()
        assertEquals(SuperWidgetDetailAct::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)

        act.findViewById<View>(R.id.close).performClick()
        assertEquals(true, act.isFinishing)
    }

    private companion object {
        /** The list is answered at this path only. */
        const val LIST_PATH = "/innovate-wallpaper-service/api/widget/queryWidgetList"
    }
}
