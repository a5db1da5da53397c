/*
 * Runs GravityActivity against the ApiServer rule, which answers requests by endpoint name. Setup
 * makes every later trackEvent42 request get an empty list, so each test's own answer covers only
 * the first load. One test taps the second served item and checks that the preview intent carries
 * the whole list at position 1. The other answers with a 500 and waits for the no-network view to
 * become visible.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The 4D (gravity) wallpapers list: pages come from the server, a tapped one opens the preview; a failed load offers a retry. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class GravityActivityTest {

    @get:Rule
    val api = ApiServer()

    @Before
    fun setUp() = api.answerAlways("trackEvent42", """{"":[]}""") // the pages after the first

    @Test
    fun tappedWallpaperOpensThePreview() {
        api.answer("trackEvent42", """{"":[{"id":61,"wallpaperName":"Cave"},{"id":62,"wallpaperName":"Peak"}]}""")
        val page = Robolectric.buildActivity(GravityActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recyclerView4D)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // The load finishes asynchronously, so the test waits on the adapter instead of reading it
        // at once.
        api.waitFor { adapter.data.isNotEmpty() }
        // Measuring and laying out at 1080x1920 makes the RecyclerView bind view holders; without
        // this the lookup on the next line finds none.
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        // Adapter positions count header rows first, so headerLayoutCount + 1 is the second data
        // item, "Peak", at data index 1.
        list.findViewHolderForAdapterPosition(adapter.headerLayoutCount + 1)!!.itemView.performClick()
        val preview = shadowOf(page).nextStartedActivity
        assertEquals(GravityPreviewActivity::class.java.name, preview.component!!.className)
        val chosen = preview.getSerializableExtra("gravity_list") as GravityBeanList
        // Position 1 is the tapped second item, and listData keeps both served items in their
        // served order.
        assertEquals(1, chosen.position)
        assertEquals(listOf("Cave", "Peak"), chosen.listData.map { it.wallpaperName })
    }

    @Test
    fun aFailedLoadOffersTheRetry() {
        // A 500 status with an empty object body is the failed load here.
        api.answer("trackEvent42", "{}", 500)
        val page = Robolectric.buildActivity(GravityActivity::class.java).setup().get()
        val retry = page.findViewById<View>(R.id.clNoNetRoot)
        api.waitFor { retry.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, retry.visibility)
    }
}
