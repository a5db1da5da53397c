package com.dalritro.pipi.wallpaper.recommend.day

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiUrls

/** B8: the daily recommendation shows the loading overlay until the first page arrives, then its days; a failed load shows the empty view. */
@RunWith(RobolectricTestRunner::class)
class DayRecommendActivityTest {
    private val server = MockWebServer()
    private var dayList = MockResponse().setResponseCode(500)

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path!!.endsWith("/trackEvent52")) dayList else MockResponse().setBody("{}")
        }
        server.start()
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.url("/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY)
        server.shutdown()
    }

    private fun overlay(act: Activity) = act.window.decorView.findViewById<TextView>(R.id.tvProgress)

    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun overlayUntilTheDaysArriveAndGoneOnAFailedLoad() {
        dayList = MockResponse().setBodyDelay(1000, TimeUnit.MILLISECONDS).setBody("""{"":"{\"list\":[{\"tagDes\":\"Spring\"},{\"tagDes\":\"Sea\"}]}"}""")
        val shown = Robolectric.buildActivity(DayRecommendActivity::class.java).create()
        val act = shown.get()
        assertNotNull(overlay(act))
        shown.start().resume().visible()
        val list = act.findViewById<RecyclerView>(R.id.timeRecyclerView)
        waitFor { overlay(act) == null }
        assertNull(overlay(act))
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // the first day is today's (type 1), the rest are earlier days
        assertEquals("Spring", list.getChildAt(0).findViewById<TextView>(R.id.tvDesCur).text.toString())
        assertEquals("Sea", list.getChildAt(1).findViewById<TextView>(R.id.tvDes).text.toString())

        dayList = MockResponse().setResponseCode(500).setBodyDelay(1000, TimeUnit.MILLISECONDS)
        val failed = Robolectric.buildActivity(DayRecommendActivity::class.java).create().get()
        assertNotNull(overlay(failed))
        waitFor { overlay(failed) == null }
        assertNull(overlay(failed))
        val empty = failed.findViewById<RecyclerView>(R.id.timeRecyclerView).adapter as RecommendTimeAdapter
        waitFor { empty.hasEmptyView() }
        assertEquals(0, empty.data.size)
        assertEquals(true, empty.hasEmptyView())
    }
}
