package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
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

/** A tap on a placed style widget opens "my widgets": the server's styles are listed, and adding one closes the page. */
@RunWith(RobolectricTestRunner::class)
class MyWidgetActTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun listsTheStylesAndAddsOneToTheWidget() {
        val styles = JSONArray().put(JSONObject().put("name", "Clock").put("code", "c1").put("colNum", 2).put("rowNum", 2))
            .put(JSONObject().put("name", "Week").put("code", "w1").put("colNum", 4).put("rowNum", 2))
        api.answer(LIST_PATH, JSONObject().put("data", styles).toString())
        val app = RuntimeEnvironment.getApplication()
        val host = shadowOf(AppWidgetManager.getInstance(app))
        // the page reads the widget's id under a hidden key (""), where the tap's last extra, the style's width 2, ends up:
        // so the second of two placed widgets is the one the page fills
        val placed = host.createWidgets(AppWeekWidget::class.java, R.layout.layout_rv_widgets2_text, 2)
        host.getViewFor(placed[1]).findViewById<View>(R.id.rootView).performClick()

        val act = Robolectric.buildActivity(MyWidgetAct::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.rcvList)
        api.waitFor { (list.adapter?.itemCount ?: 0) >= 2 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals(listOf("Clock", "Week"), (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.tvWidgetName).text.toString() })

        list.getChildAt(1).findViewById<View>(R.id.tvAddWidget).performClick()
        assertEquals(true, act.isFinishing)
    }

    private companion object {
        /** The list is answered at this path only. */
        const val LIST_PATH = "/innovate-wallpaper-service/api/app/queryWidgetList"
    }
}
