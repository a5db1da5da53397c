package com.dalritro.pipi.wallpaper.recommend.day

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** B8: the daily recommendation page lists the served days, the newest first in its own style; a failure shows the empty text. */
@RunWith(RobolectricTestRunner::class)
class DayRecommendActivityTest {

    @get:Rule
    val api = ApiServer()

    private fun day(tag: String, vararg names: String) =
        """{"tagDes":"$tag","wallpaperList":[${names.joinToString(",") { """{"id":${it.length},"wallpaperName":"$it"}""" }}]}"""

    @Test
    fun servedDaysAreListedNewestFirst() {
        api.answer("trackEvent52", """{"":{"list":[${day("Calm", "Sea", "Lake")},${day("Warm", "Dune")}]}}""")
        val page = Robolectric.buildActivity(DayRecommendActivity::class.java).setup().get()
        val adapter = page.findViewById<RecyclerView>(R.id.timeRecyclerView).adapter as RecommendTimeAdapter
        api.waitFor { adapter.data.size == 2 }

        assertEquals(listOf("Calm", "Warm"), adapter.data.map { it.tagDes })
        assertEquals(listOf(1, 0), adapter.data.map { it.type })
        assertEquals(listOf("Sea", "Lake"), adapter.data[0].wallpaperList!!.map { it.wallpaperName })
    }

    @Test
    fun aFailedLoadShowsTheEmptyView() {
        api.answer("trackEvent52", "{}", code = 500)
        val page = Robolectric.buildActivity(DayRecommendActivity::class.java).setup().get()
        val adapter = page.findViewById<RecyclerView>(R.id.timeRecyclerView).adapter as RecommendTimeAdapter
        api.waitFor { adapter.hasEmptyView() }

        assertEquals(0, adapter.data.size)
        assertEquals(true, adapter.hasEmptyView())
    }
}
