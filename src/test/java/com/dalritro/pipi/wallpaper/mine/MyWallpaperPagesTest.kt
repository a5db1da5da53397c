package com.dalritro.pipi.wallpaper.mine

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import com.google.android.material.tabs.TabLayout
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import com.blankj.utilcode.util.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ApiUrls

/** The user's own lists from the server: wallpapers set before (set-history), my wallpapers, followed subjects. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class MyWallpaperPagesTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        // every preference key is the hidden "": start and end with none left by another test
        SPUtils.getInstance().clear()
        // set-history asks trackEvent16, my wallpapers trackKeyedEvent (under a hidden event name); the list sits under the hidden key ""
        val list = """{"":[{"id":11,"wallpaperName":"Sea","vipFeatures":0},{"id":12,"wallpaperName":"Aurora","vipFeatures":1}]}"""
        // followed subjects (trackEvent05), each with its wallpapers
        val subjects = """{"":[{"id":1,"name":"Cats","list":[{"id":31},{"id":32}]},{"id":2,"name":"Snow","list":[{"id":33}]}]}"""
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val call = request.path!!.substringAfterLast('/')
                return when (call) {
                    "trackEvent16", "trackKeyedEvent" -> MockResponse().setBody(list)
                    "trackEvent05" -> MockResponse().setBody(subjects)
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.url("/").toString())
    }

    @After
    fun tearDown() {
        SPUtils.getInstance().clear()
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY)
        server.shutdown()
    }

    private fun idleUntil(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun shownList(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list
    }

    /** Set-history has three tabs; the first lists the wallpapers set before, VIP ones badged, and a tap opens the detail. */
    @Test
    fun setHistoryListsSetWallpapersAndOpensDetail() {
        val act = Robolectric.buildActivity(HasSetHistoryActivity::class.java).setup().get()
        assertEquals(3, act.findViewById<TabLayout>(R.id.tbHasSet).tabCount)
        val tab = act.supportFragmentManager.fragments.filterIsInstance<HasSetWallpaperFragment>().first { it.wallpaperKind == 0 }
        idleUntil { tab.adapter.data.size == 2 }
        assertEquals(listOf("Sea", "Aurora"), tab.adapter.data.map { it.wallpaperName })

        val list = shownList(tab.requireView().findViewById(R.id.rcvWallpaperListFrag))
        assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { list.getChildAt(it).findViewById<View>(R.id.imgWallpaperListVip).visibility })
        list.getChildAt(1).performClick()
        assertEquals(DetailPresenter.DETAIL_ACTIVITY, shadowOf(act).nextStartedActivity.component?.className)
    }

    /** My wallpapers: two tabs, each listing the server's wallpapers. */
    @Test
    fun myWallpapersListsBothTabs() {
        val act = Robolectric.buildActivity(WallPaperListActivity::class.java).setup().get()
        assertEquals(2, act.findViewById<TabLayout>(R.id.tbMine).tabCount)
        val tabs = act.supportFragmentManager.fragments.filterIsInstance<WallpaperList4MineFragment>()
        idleUntil { tabs.size == 2 && tabs.all { it.adapter.data.size == 2 } }
        assertEquals(listOf(0, 1), tabs.map { it.categoryId })
        assertEquals(listOf("Sea", "Aurora"), tabs[0].adapter.data.map { it.wallpaperName })
    }
    /** Followed subjects: each subject the server names, its wallpapers followed by a "more" tile. */
    @Test
    fun followedSubjectsListTheirWallpapersAndAMoreTile() {
        val act = Robolectric.buildActivity(MyAttentionSubjectAct::class.java).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.rcvList)
        idleUntil { (list.adapter as? com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter)?.data?.size == 2 }
        val subjects = (list.adapter as com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter).data
        assertEquals(listOf("Cats", "Snow"), subjects.map { it.name })
        assertEquals(listOf(listOf(0, 0, 4), listOf(0, 4)), subjects.map { s -> s.list!!.map { it!!.type } })
    }
}
