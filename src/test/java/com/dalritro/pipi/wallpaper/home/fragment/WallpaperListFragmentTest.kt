/*
 * Drives a category's wallpaper list fragment inside a plain Robolectric activity, with the
 * ApiServer rule giving canned answers to the list request. The first test adds the fragment and
 * waits for the adapter to fill. It then lays the list out so rows exist, clicks one, and follows
 * the started intent into DetailActivity to check which items and which position the pager gets.
 * The second test serves a first page and then an error. It forces the next-page request and reads
 * the adapter's load-more status.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.testing.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A category's list shows the served wallpapers; a picked one opens the detail pager at it. */
@RunWith(RobolectricTestRunner::class)
class WallpaperListFragmentTest {

    /**
     * Each test registers its answers before it commits the fragment, so the answers already exist
     * when the fragment asks for its list.
     */
    @get:Rule
    val api = ApiServer()

    @Test
    fun servedWallpapersShowAndAPickOpensTheDetailPagerAtIt() {
        // home items: 0 wallpaper, 2 tag entry (not a wallpaper, left out of the detail pager)
        api.answer(
            "trackEvent20",
            """{"":[{"type":0,"data":{"id":1,"wallpaperName":"Sea"}},{"type":2,"data":{"id":2,"tagName":"Cats"}},""" +
                """{"type":0,"data":{"id":3,"wallpaperName":"Forest"}}]}"""
        )
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WallpaperListFragment().withCategory(CategoryBean().apply { id = 5; name = "Nature" })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.listHomeTab)
        // waitFor repeats the check until it holds. A size of three means both wallpapers and the
        // tag entry reached the adapter.
        api.waitFor { fragment.listAdapter.data.size == 3 }

        assertEquals(listOf("Sea", "", "Forest"), fragment.listAdapter.data.map { it.wallpaperName })
        // The list needs a measure and layout pass at 1080 by 1920 before it binds any rows.
        // Without it, findViewHolderForAdapterPosition returns null and the !! throws.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Adapter position 2 is Forest. The tag entry at position 1 is left out of the pager, so
        // Forest becomes pager index 1, which the last assertion checks.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, intent.component!!.className)
        // DetailActivity is built from the captured intent, so the pager sees exactly what the
        // click put in it.
        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val pager = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)
        @Suppress("UNCHECKED_CAST")
        val shown = (pager.adapter as com.chad.library.adapter.base.BaseQuickAdapter<WallPaperBean, *>).data
        assertEquals(listOf("Sea", "Forest"), shown.map { it.wallpaperName })
        assertEquals(1, detail.getDetailView().currentPosition)
    }

    @Test
    fun aFailedNextPageMarksTheLoadMoreFailed() {
        // Builds 26 wallpaper entries, ids 1 to 26 named W1 to W26, for the first answer. The
        // second answer, an HTTP 500 for the same request name, is what the next-page request is
        // expected to get.
        val items = (1..26).joinToString(",") { """{"type":0,"data":{"id":$it,"wallpaperName":"W$it"}}""" }
        api.answer("trackEvent20", """{"":[$items]}""")
        api.answer("trackEvent20", "{}", code = 500)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WallpaperListFragment().withCategory(CategoryBean().apply { id = 5; name = "Nature" })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        api.waitFor { fragment.listAdapter.data.isNotEmpty() }

        // loadMoreToLoading puts the module into Loading, which starts the next-page request
        // without any scrolling.
        fragment.listAdapter.loadMoreModule.loadMoreToLoading()
        // Seeing the second call is not enough on its own. The status is read only after it has
        // also left Loading, so the result of the failed request has been applied.
        api.waitFor { api.calls.count { it.first == "trackEvent20" } == 2 && fragment.listAdapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.Loading }
        assertEquals(LoadMoreStatus.Fail, fragment.listAdapter.loadMoreModule.loadMoreStatus)
    }
}
