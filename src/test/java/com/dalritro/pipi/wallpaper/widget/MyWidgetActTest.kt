package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ApiUrls

/** A tap on a placed style widget opens "my widgets": the server's styles are listed, and adding one closes the page. */
@RunWith(RobolectricTestRunner::class)
class MyWidgetActTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.url("/").toString())
    }

    /** The list comes from [LIST_PATH]; the screen's event reports get an empty answer. */
    private fun answer(body: String) {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(if (request.path == LIST_PATH) body else "{}")
        }
    }

    @After
    fun tearDown() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY)
        server.shutdown()
        SPUtils.getInstance().clear() // SPUtils keeps its preferences across tests
    }

    @Test
    fun listsTheStylesAndAddsOneToTheWidget() {
        val styles = JSONArray().put(JSONObject().put("name", "Clock").put("code", "c1").put("colNum", 2).put("rowNum", 2))
            .put(JSONObject().put("name", "Week").put("code", "w1").put("colNum", 4).put("rowNum", 2))
        answer(JSONObject().put("data", styles).toString())
        val app = RuntimeEnvironment.getApplication()
        val host = shadowOf(AppWidgetManager.getInstance(app))
        // the page reads the widget's id under a hidden key (""), where the tap's last extra, the style's width 2, ends up:
        // so the second of two placed widgets is the one the page fills
        val placed = host.createWidgets(AppWeekWidget::class.java, R.layout.layout_rv_widgets2_text, 2)
        host.getViewFor(placed[1]).findViewById<View>(R.id.rootView).performClick()

        val act = Robolectric.buildActivity(MyWidgetAct::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.rcvList)
        val deadline = System.currentTimeMillis() + 10000
        while ((list.adapter?.itemCount ?: 0) < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals(listOf("Clock", "Week"), (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.tvWidgetName).text.toString() })

        list.getChildAt(1).findViewById<View>(R.id.tvAddWidget).performClick()
        assertEquals(true, act.isFinishing)
    }

    private companion object {
        const val LIST_PATH = "/innovate-wallpaper-service/api/app/queryWidgetList"
    }
}
