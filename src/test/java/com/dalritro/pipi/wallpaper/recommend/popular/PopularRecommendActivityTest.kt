/*
 * Serves two wallpapers to PopularRecommendActivity and waits until its adapter has data. It
 * checks that only the first, Aurora, is listed, then clicks close.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The popular recommendation shows the first served wallpaper; close ends the page. */
@RunWith(RobolectricTestRunner::class)
class PopularRecommendActivityTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun theFirstServedWallpaperIsShownAndCloseEndsThePage() {
        // Both wallpapers sit in wallpaperList under the hidden key; the second must not reach the
        // adapter.
        api.answer("trackEvent", """{"":{"wallpaperList":[{"id":3,"wallpaperName":"Aurora"},{"id":4,"wallpaperName":"Rain"}]}}""")
        val page = Robolectric.buildActivity(PopularRecommendActivity::class.java).setup().get()
        val adapter = page.findViewById<RecyclerView>(R.id.popularRecyclerView).adapter as PopularRecommendAdapter
        api.waitFor { adapter.data.isNotEmpty() }

        assertEquals(listOf("Aurora"), adapter.data.map { it.wallpaperName })
        page.findViewById<android.view.View>(R.id.popularRecommendClose).performClick()
        // isFinishing is true once finish() has been called, before the activity is destroyed.
        assertTrue(page.isFinishing)
    }
}
