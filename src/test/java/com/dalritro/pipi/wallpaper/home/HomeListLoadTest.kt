package com.dalritro.pipi.wallpaper.home

import android.os.Looper
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiUrls
import unnamed.HomeTabView

/** The home tab list: HomePresenter loads pages from the server into the tab's view. */
@RunWith(RobolectricTestRunner::class)
class HomeListLoadTest {

    private lateinit var server: MockWebServer
    private val answers = ArrayDeque<MockResponse>()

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

    @Before
    fun setUp() {
        server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path!!.endsWith("/trackEvent20")) answers.removeFirstOrNull() ?: MockResponse().setResponseCode(404)
                else MockResponse().setResponseCode(404)
        }
        server.start()
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.url("/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY)
        server.shutdown()
    }

    /** Items of the home list as the server sends them: `{"": [{"type": t, "data": {...}}]}`. */
    private fun page(vararg items: Pair<Int, String>): MockResponse {
        val list = items.joinToString(",") { (type, name) ->
            """{"type":$type,"data":{"id":${name.hashCode() and 0xffff},"wallpaperName":"$name"}}"""
        }
        return MockResponse().setBody("""{"":[$list]}""")
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun firstAndSecondPageReachTheListWithTheirDisplayTypes() {
        answers.add(page(0 to "Sea", 1 to "Daily pick", 2 to "Tag: cats"))
        answers.add(page(3 to "Magic", 10 to "QR code"))
        val view = TabView()
        val presenter = HomePresenter(view)

        presenter.loadWallPapersFilter(7, 1, 26)
        waitFor { view.pages.size == 1 }
        presenter.loadWallPapersFilter(7, 2, 26)
        waitFor { view.pages.size == 2 }

        assertEquals(listOf("Sea", "Daily pick", "Tag: cats"), view.pages[0].map { it.wallpaperName })
        // home item types become display types: 0 wallpaper, 1 daily recommend (5), 2 tag (6), 3 magic (8), 10 QR code (12)
        assertEquals(listOf(0, 5, 6), view.pages[0].map { it.type })
        assertEquals(listOf(8, 12), view.pages[1].map { it.type })
        assertEquals(listOf(1, 1, 1), view.pages[0].map { it.pageNo })
        assertEquals(listOf(2, 2), view.pages[1].map { it.pageNo })
        assertEquals(0, view.errors)
    }

    @Test
    fun emptyAnswerGivesAnEmptyPageAndAFailedOneReportsTheError() {
        answers.add(MockResponse().setBody("""{"":[]}"""))
        answers.add(MockResponse().setResponseCode(500).setBody("{}"))
        val view = TabView()
        val presenter = HomePresenter(view)

        presenter.loadWallPapersFilter(7, 1, 26)
        waitFor { view.pages.size == 1 }
        presenter.loadWallPapersFilter(7, 2, 26)
        waitFor { view.errors == 1 }

        assertEquals(0, view.pages[0].size)
        assertEquals(1, view.errors)
    }
}
