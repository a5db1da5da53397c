/*
 * Hosts a NatureLandingItemFragment for one category in a plain AppCompatActivity, under the tag
 * "page" so it can be found again after the activity is recreated. list() looks the fragment up by
 * that tag on every call instead of keeping a reference, because recreation replaces both the
 * fragment and its view. ids() reads landing ids out of the adapter data. One test recreates the
 * host and checks the list fills again. The other serves one page and then an error, lets layout
 * lead to the next page, and checks both the load-more status and the request count.
 */
package com.dalritro.pipi.wallpaper.landing

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** A nature landing tab's page, made for its category as the tab makes it: it lists the category's landing wallpapers. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class NatureLandingItemFragmentTest {

    @get:Rule
    val api = ApiServer()

    private fun host(): ActivityController<AppCompatActivity> {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // The category is passed through the constructor, the same way the tab creates the page.
        val page = NatureLandingItemFragment(CategoryBean().apply { id = 1; name = "Snow"; code = "s" })
        screen.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page, "page").commitNow()
        return screen
    }

    private fun list(screen: ActivityController<AppCompatActivity>) =
        screen.get().supportFragmentManager.findFragmentByTag("page")!!.requireView()
            .findViewById<RecyclerView>(R.id.recyclerViewLandingItem)

    /**
     * Every data item is cast to LandingBean, so any other item type would throw
     * ClassCastException.
     */
    private fun RecyclerView.ids() = (adapter as BaseQuickAdapter<*, *>).data.map { (it as LandingBean).id }

    @Test
    fun aRecreatedScreenListsTheCategoryAgain() {
        // answerAlways is used so the request made after recreate also receives the same two
        // landings.
        api.answerAlways("trackEvent27", """{"":[{"id":41,"previewImage":"a"},{"id":42,"previewImage":"b"}]}""")
        val screen = host()
        api.waitFor { list(screen).ids().isNotEmpty() }
        // recreate destroys the activity and builds a new one. The fragment manager restores the
        // page under its tag, and the list must fill again for the next wait to pass.
        screen.recreate()
        api.waitFor { list(screen).ids().isNotEmpty() }
        assertEquals(listOf(41, 42), list(screen).ids().take(2))
    }

    @Test
    fun aFailedNextPageIsMarkedFailed() {
        api.answer("trackEvent27", """{"":[{"id":41,"previewImage":"a"},{"id":42,"previewImage":"b"}]}""")
        api.answer("trackEvent27", "", code = 500)
        val screen = host()
        api.waitFor { list(screen).ids().isNotEmpty() }
        val list = list(screen)
        val more = (list.adapter as BaseQuickAdapter<*, *>).loadMoreModule
        // Nothing forces Loading in this test. The layout pass binds the list's rows, including
        // the load-more row after the two landings, and binding that row is what lets the module
        // ask for the next page.
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        api.waitFor { api.calls.count { it.first == "trackEvent27" } >= 2 && more.loadMoreStatus != LoadMoreStatus.Loading }
        assertEquals(LoadMoreStatus.Fail, more.loadMoreStatus)
        // Exactly two requests are expected. After the failure the module makes no further request
        // on its own.
        assertEquals(2, api.calls.count { it.first == "trackEvent27" })
    }
}
