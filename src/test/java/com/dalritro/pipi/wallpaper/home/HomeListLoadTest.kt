/*
 * Calls HomePresenter.loadWallPapersFilter directly, with a recording HomeTabView in place of a
 * screen. page() builds a server answer from (type, name) pairs. Each test queues one answer per
 * call on trackEvent20 and waits for each delivery before the next load, so pages arrive in call
 * order. The asserts check item names, how home item types map to display types, the page number
 * stamped on each item, and that a failed load goes to showWallpaperError instead of the list.
 */
package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.testing.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.HomeTabView

/** The home tab list: HomePresenter loads pages from the server into the tab's view. */
@RunWith(RobolectricTestRunner::class)
class HomeListLoadTest {

    @get:Rule
    val api = ApiServer()

    /**
     * Keeps every delivered page in arrival order and counts error callbacks; the day-recommend
     * callback is ignored.
     */
    private class TabView : HomeTabView {
        val pages = ArrayList<ArrayList<WallPaperBean>>()
        var errors = 0
        override fun performHomeTabListData(wallpaperBeans: ArrayList<WallPaperBean>) {
            pages.add(wallpaperBeans)
        }

        override fun onDayRecommendLoaded(info: HomeDayRecommendInfo) {}

        override fun showWallpaperError(code: Int) {
            errors++
        }
    }

    /** Items of the home list as the server sends them: `{"": [{"type": t, "data": {...}}]}`. */
    private fun page(vararg items: Pair<Int, String>): String {
        // Each id comes from the name's hash masked to its low 16 bits, so it always falls between
        // 0 and 65535.
        val list = items.joinToString(",") { (type, name) ->
            """{"type":$type,"data":{"id":${name.hashCode() and 0xffff},"wallpaperName":"$name"}}"""
        }
        return """{"":[$list]}"""
    }

    @Test
    fun firstAndSecondPageReachTheListWithTheirDisplayTypes() {
        api.answer("trackEvent20", page(0 to "Sea", 1 to "Daily pick", 2 to "Tag: cats"))
        api.answer("trackEvent20", page(3 to "Magic", 10 to "QR code"))
        val view = TabView()
        val presenter = HomePresenter(view)

        // Only the second argument changes between calls, from 1 to 2, and the asserts expect it
        // back as each item's pageNo.
        presenter.loadWallPapersFilter(7, 1, 26)
        api.waitFor { view.pages.size == 1 }
        // The second load starts only after the first page has arrived, so pages[0] and pages[1]
        // cannot swap.
        presenter.loadWallPapersFilter(7, 2, 26)
        api.waitFor { view.pages.size == 2 }

        assertEquals(listOf("Sea", "Daily pick", "Tag: cats"), view.pages[0].map { it.wallpaperName })
        // home item types become display types: 0 wallpaper, 1 daily recommend (5), 2 tag (6), 3 magic (8), 10 QR code (12)
        assertEquals(listOf(0, 5, 6), view.pages[0].map { it.type })
        // On the second page, type 3 becomes 8 and type 10 becomes 12.
        assertEquals(listOf(8, 12), view.pages[1].map { it.type })
        // Every item carries the page number it was loaded with.
        assertEquals(listOf(1, 1, 1), view.pages[0].map { it.pageNo })
        assertEquals(listOf(2, 2), view.pages[1].map { it.pageNo })
        assertEquals(0, view.errors)
    }

    @Test
    fun emptyAnswerGivesAnEmptyPageAndAFailedOneReportsTheError() {
        // An empty list must still be delivered as a page, with size 0, and not counted as an
        // error.
        api.answer("trackEvent20", """{"":[]}""")
        api.answer("trackEvent20", "{}", 500)
        val view = TabView()
        val presenter = HomePresenter(view)

        presenter.loadWallPapersFilter(7, 1, 26)
        api.waitFor { view.pages.size == 1 }
        presenter.loadWallPapersFilter(7, 2, 26)
        // The failure shows only in the error count; no second page is added to pages.
        api.waitFor { view.errors == 1 }

        assertEquals(0, view.pages[0].size)
        assertEquals(1, view.errors)
    }
}
