/*
 * Drives TouchWallpaperListFragment inside a bare FragmentActivity against the ApiServer rule,
 * which serves queued answers to named calls in the order they were queued. Each test queues its
 * answers before adding the fragment with commitNow, so the fragment's view exists on return and
 * its first request already has an answer. The tests then poll with waitFor until the adapter
 * holds data, and check the BaseQuickAdapter's data, its load-more status and the activity it
 * starts.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The interactive tab's touch grid shows only the touch items of the mixed list; a tapped one opens its detail. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class TouchWallpaperListFragmentTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun touchItemsAreListedAndOpened() {
        // Of the three entries, only the two carrying 6 under the hidden "" field are expected in
        // the list; the one carrying 0 is dropped.
        api.answer("trackEvent12", """{"":[{"":6,"id":"t1","wallpaperName":"Water"},{"":0,"id":9,"wallpaperName":"Plain"},{"":6,"id":"t2","wallpaperName":"Glass"}]}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = TouchWallpaperListFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rcvList)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        api.waitFor { adapter.data.isNotEmpty() }
        assertEquals(listOf("Water", "Glass"), adapter.data.map { (it as TouchWallpaperBean).wallpaperName })
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.clNoNetRoot).visibility)

        // The list needs a measure and layout pass before any view holder exists, or
        // findViewHolderForAdapterPosition returns null.
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        // Adapter positions count headers first: with no header, headerLayoutCount + 1 is 1, the
        // second data item, Glass.
        list.findViewHolderForAdapterPosition(adapter.headerLayoutCount + 1)!!.itemView.performClick()
        assertEquals(TouchWallpaperDetailAct::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    private fun shownTab(): TouchWallpaperListFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = TouchWallpaperListFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** The list answers after the user left the tab: it is kept, as loaded, for the tab's return. */
    @Test
    fun anAnswerAfterTheTabsViewIsGoneIsKept() {
        // The 300 ms delay lets the detach below happen while the answer is still on its way;
        // waiting for the request, sleeping 500 ms and idling the main looper then delivers it to
        // a fragment that has no view.
        api.answer("trackEvent12", """{"":[{"":6,"id":"t1","wallpaperName":"Water"}]}""", delayMs = 300)
        val fragment = shownTab()
        fragment.parentFragmentManager.beginTransaction().detach(fragment).commitNow()
        api.waitFor { api.server.requestCount == 1 }
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()

        // Attaching again builds a new view, whose adapter must hold the one item loaded while
        // detached, with load-more marked Complete.
        fragment.parentFragmentManager.beginTransaction().attach(fragment).commitNow()
        val adapter = fragment.requireView().findViewById<RecyclerView>(R.id.rcvList).adapter as BaseQuickAdapter<*, *>
        assertEquals(1, adapter.data.size)
        assertEquals(LoadMoreStatus.Complete, adapter.loadMoreModule.loadMoreStatus)
    }

    @Test
    fun aFailedNextPageIsMarkedFailed() {
        api.answer("trackEvent12", """{"":[{"":6,"id":"t1","wallpaperName":"Water"}]}""")
        // This second answer for the same call serves the next page, so only that request fails.
        api.answer("trackEvent12", "{}", code = 500)
        val adapter = shownTab().requireView().findViewById<RecyclerView>(R.id.rcvList).adapter as BaseQuickAdapter<*, *>
        api.waitFor { adapter.data.isNotEmpty() }

        adapter.loadMoreModule.loadMoreToLoading()
        // Both conditions are needed, because the status still reads Loading until the second
        // answer is handled.
        api.waitFor { api.calls.count { it.first == "trackEvent12" } == 2 && adapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.Loading }
        assertEquals(LoadMoreStatus.Fail, adapter.loadMoreModule.loadMoreStatus)
    }
}
