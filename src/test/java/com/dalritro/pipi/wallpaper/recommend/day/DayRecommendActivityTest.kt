/*
 * Builds DayRecommendActivity twice against trackEvent52. A successful answer, delayed one second,
 * must keep the loading overlay up until the days arrive. A 500 answer must take the overlay down
 * and leave the adapter with no data and its empty view.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The daily recommendation shows the loading overlay until the first page arrives, then its days; a failed load shows the empty view. */
@RunWith(RobolectricTestRunner::class)
class DayRecommendActivityTest {
    @get:Rule
    val api = ApiServer()

    /**
     * Looked up among the whole window's views, and null once the overlay has been removed.
     */
    private fun overlay(act: Activity) = act.window.decorView.findViewById<TextView>(R.id.tvProgress)

    @Test
    fun overlayUntilTheDaysArriveAndGoneOnAFailedLoad() {
        // The day list comes as a JSON string inside the outer object, under the hidden key. The
        // one-second delay keeps the overlay up for the check right after create().
        api.answer("trackEvent52", """{"":"{\"list\":[{\"tagDes\":\"Spring\"},{\"tagDes\":\"Sea\"}]}"}""", delayMs = 1000)
        val shown = Robolectric.buildActivity(DayRecommendActivity::class.java).create()
        val act = shown.get()
        assertNotNull(overlay(act))
        shown.start().resume().visible()
        val list = act.findViewById<RecyclerView>(R.id.timeRecyclerView)
        api.waitFor { overlay(act) == null }
        assertNull(overlay(act))
        // 0 is an UNSPECIFIED measure spec; measuring and laying out makes the rows exist as child
        // views.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // the first day is today's (type 1), the rest are earlier days
        assertEquals("Spring", list.getChildAt(0).findViewById<TextView>(R.id.tvDesCur).text.toString())
        assertEquals("Sea", list.getChildAt(1).findViewById<TextView>(R.id.tvDes).text.toString())

        api.answer("trackEvent52", "", 500, delayMs = 1000)
        val failed = Robolectric.buildActivity(DayRecommendActivity::class.java).create().get()
        assertNotNull(overlay(failed))
        api.waitFor { overlay(failed) == null }
        assertNull(overlay(failed))
        val empty = failed.findViewById<RecyclerView>(R.id.timeRecyclerView).adapter as RecommendTimeAdapter
        // Waited for on its own, since the empty view may be set after the overlay goes.
        api.waitFor { empty.hasEmptyView() }
        assertEquals(0, empty.data.size)
        assertEquals(true, empty.hasEmptyView())
    }
}
