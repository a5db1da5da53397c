package com.dalritro.pipi.wallpaper.mine

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The user's own lists from the server: wallpapers set before (set-history), my wallpapers, followed subjects. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class MyWallpaperPagesTest {
    @get:Rule
    val api = ApiServer()

    @Before
    fun setUp() {
        // set-history asks trackEvent16, my wallpapers trackKeyedEvent (under a hidden event name); the list sits under the hidden key ""
        val list = """{"":[{"id":11,"wallpaperName":"Sea","vipFeatures":0},{"id":12,"wallpaperName":"Aurora","vipFeatures":1}]}"""
        api.answerAlways("trackEvent16", list)
        api.answerAlways("trackKeyedEvent", list)
        // followed subjects (trackEvent05), each with its wallpapers
        api.answerAlways("trackEvent05", """{"":[{"id":1,"name":"Cats","list":[{"id":31},{"id":32}]},{"id":2,"name":"Snow","list":[{"id":33}]}]}""")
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
        api.waitFor { tab.adapter.data.size == 2 }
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
        api.waitFor { tabs.size == 2 && tabs.all { it.adapter.data.size == 2 } }
        assertEquals(listOf(0, 1), tabs.map { it.categoryId })
        assertEquals(listOf("Sea", "Aurora"), tabs[0].adapter.data.map { it.wallpaperName })
    }
    /** Followed subjects: each subject the server names, its wallpapers followed by a "more" tile. */
    @Test
    fun followedSubjectsListTheirWallpapersAndAMoreTile() {
        val act = Robolectric.buildActivity(MyAttentionSubjectAct::class.java).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.rcvList)
        api.waitFor { (list.adapter as? com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter)?.data?.size == 2 }
        val subjects = (list.adapter as com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter).data
        assertEquals(listOf("Cats", "Snow"), subjects.map { it.name })
        assertEquals(listOf(listOf(0, 0, 4), listOf(0, 4)), subjects.map { s -> s.list!!.map { it!!.type } })
    }

    /** A failed second page of followed subjects keeps the first page and marks the footer failed. */
    @Test
    fun aFailedNextPageOfSubjectsKeepsTheFirst() {
        api.answer("trackEvent05", """{"":[{"id":1,"name":"Cats"},{"id":2,"name":"Snow"},{"id":3,"name":"Sea"},{"id":4,"name":"Moon"}]}""")
        api.answer("trackEvent05", "{}", code = 500)
        val act = Robolectric.buildActivity(MyAttentionSubjectAct::class.java).setup().get()
        val adapter = act.findViewById<RecyclerView>(R.id.rcvList).adapter as com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
        api.waitFor { adapter.data.size == 4 }

        adapter.loadMoreModule.loadMoreToLoading()
        api.waitFor { api.calls.count { it.first == "trackEvent05" } == 2 && adapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.Loading }
        assertEquals(4, adapter.data.size)
        assertEquals(LoadMoreStatus.Fail, adapter.loadMoreModule.loadMoreStatus)
    }
}
