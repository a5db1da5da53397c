/*
 * Exercises my creations in two ways. The first goes through the full activity, waits for its
 * video tab's fragment to get a view and its list to load, then taps an item. The second hosts a
 * bare picture-tab fragment whose next-page request fails. Both lists load asynchronously, so
 * every read is preceded by a waitFor poll on the adapter.
 */
package com.dalritro.pipi.wallpaper.make.history

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** "my creations" has video, picture and (signed out) landing tabs; the first lists the served creations and opens a tapped one. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class MakeHistoryListActivityTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun creationsAreListedAndOpened() {
        // The same two-creation answer is given twice for trackEvent13, so a second request under
        // that name also gets a full page.
        repeat(2) { api.answer("trackEvent13", """{"":[{"id":7,"wallpaperName":"Mine A"},{"id":8,"wallpaperName":"Mine B"}]}""") }
        val page = Robolectric.buildActivity(MakeHistoryListActivity::class.java).setup().get()
        assertEquals(3, page.findViewById<TabLayout>(R.id.tbMine).tabCount)
        val pager = page.findViewById<ViewPager2>(R.id.vpMine)
        // ViewPager2 creates its fragments lazily, so this waits until the video fragment exists
        // and has a view before its list is read.
        api.waitFor { page.supportFragmentManager.fragments.any { it is MakeHistoryVideoFragment && it.view != null } }
        val video = page.supportFragmentManager.fragments.first { it is MakeHistoryVideoFragment }
        val list = video.requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        api.waitFor { adapter.data.size == 2 }
        assertEquals(listOf("Mine A", "Mine B"), adapter.data.map { (it as WallPaperBean).wallpaperName })
        assertEquals(0, pager.currentItem)

        // The list has to be measured and laid out before it binds the holder looked up below.
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        // One past any headers is Mine B. Only that some activity is started is checked, not which
        // one.
        list.findViewHolderForAdapterPosition(adapter.headerLayoutCount + 1)!!.itemView.performClick()
        assertNotNull(shadowOf(page).nextStartedActivity.component)
    }

    @Test
    fun aFailedNextPageOfCreationsIsMarkedFailed() {
        // The first page gets two creations and the next trackEvent13 request a 500, which should
        // leave load-more in Fail.
        api.answer("trackEvent13", """{"":[{"id":7,"wallpaperName":"Mine A"},{"id":8,"wallpaperName":"Mine B"}]}""")
        api.answer("trackEvent13", "{}", code = 500)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MakeHistoryPictureFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val adapter = fragment.requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter as BaseQuickAdapter<*, *>
        api.waitFor { adapter.data.size == 2 }

        // Forces a next-page load as if the end of the list had been reached.
        adapter.loadMoreModule.loadMoreToLoading()
        // The wait needs both the second request and a status that has left Loading, because Fail
        // is set only after the error response is handled.
        api.waitFor { api.calls.count { it.first == "trackEvent13" } == 2 && adapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.Loading }
        assertEquals(LoadMoreStatus.Fail, adapter.loadMoreModule.loadMoreStatus)
    }
}
