/*
 * Opens Wallpaper4ChargeActivity against trackEvent53 answers and checks three cases. In the
 * first, two served wallpapers are listed and a tap on the second starts some activity. In the
 * second, a 500 leaves the adapter with an empty view holding tvEmptyForWallpaperList. In the
 * third, a ten-item first page is followed by a one-item page, and scrolling to the end afterwards
 * must send no third request.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The charging-animation list shows the served wallpapers and opens a tapped one; a failed load shows the empty view. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class Wallpaper4ChargeActivityTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun servedWallpapersAreListedAndOpened() {
        api.answer("trackEvent53", """{"":[{"id":31,"wallpaperName":"Bolt"},{"id":32,"wallpaperName":"Wave"}]}""")
        val page = Robolectric.buildActivity(Wallpaper4ChargeActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.listWallPaperListAct)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // Two items are expected, the number served.
        api.waitFor { adapter.data.size == 2 }
        assertEquals(listOf("Bolt", "Wave"), adapter.data.map { (it as WallPaperBean).wallpaperName })

        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        // headerLayoutCount + 1 is the second wallpaper, "Wave"; the test checks only that an
        // activity starts, not which one.
        list.findViewHolderForAdapterPosition(adapter.headerLayoutCount + 1)!!.itemView.performClick()
        assertNotNull(shadowOf(page).nextStartedActivity.component)
    }

    @Test
    fun failedLoadShowsTheEmptyView() {
        api.answer("trackEvent53", "{}", code = 500)
        val page = Robolectric.buildActivity(Wallpaper4ChargeActivity::class.java).setup().get()
        val adapter = page.findViewById<RecyclerView>(R.id.listWallPaperListAct).adapter as BaseQuickAdapter<*, *>
        // The test waits until the adapter has an empty view, then looks inside it for
        // tvEmptyForWallpaperList.
        api.waitFor { adapter.hasEmptyView() }
        assertNotNull(adapter.emptyLayout?.findViewById<TextView>(R.id.tvEmptyForWallpaperList))
    }

    @Test
    fun scrollingToTheBottomAfterTheLastPageLoadsItNoMore() {
        // Ten items, W1 to W10, with ids 1 to 10.
        val first = (1..10).joinToString(",") { """{"id":$it,"wallpaperName":"W$it"}""" }
        api.answer("trackEvent53", """{"":[$first]}""")
        // Every later request gets one item, so the second page holds 1 item against the first
        // page's 10.
        api.answerAlways("trackEvent53", """{"":[{"id":11,"wallpaperName":"Last"}]}""")
        val page = Robolectric.buildActivity(Wallpaper4ChargeActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.listWallPaperListAct)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // the second page, shorter than a page, is the last
        api.waitFor { adapter.data.size == 11 }

        // Scrolls to the adapter's last row, where reaching the end would ask for another page.
        list.smoothScrollToPosition(adapter.itemCount - 1)
        // Advances the main looper's clock by three seconds so the smooth scroll runs to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The condition holds only if a third request goes out; the asserts below then require
        // exactly two requests.
        api.waitFor { api.calls.count { it.first == "trackEvent53" } > 2 }
        assertEquals(2, api.calls.count { it.first == "trackEvent53" })
        // The data stays at 11 items: 10 from the first page plus 1 from the second.
        assertEquals(11, adapter.data.size)
    }
}
