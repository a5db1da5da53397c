/*
 * Tests SetSuccessRecommendItemFragment against the ApiServer rule. showTab builds the fragment
 * with a source tab, the bean just set, a scene and a click callback, and commits it into a fresh
 * FragmentActivity. Each test queues its setSuccessRecommendList answer before the tab is shown,
 * because the tab sends its request once it is shown. Three cases are covered: a good answer fills
 * the list and sends a tap back, a 500 leaves the spinner up, and an answer that arrives while the
 * view is detached appears after reattach.
 */
package com.dalritro.pipi.wallpaper.detail

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.fragment.SetSuccessRecommendItemFragment
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.testing.ApiServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ItemClickCallback

/** After a set, a recommendation tab lists the server's wallpapers like the one set; a pick reaches the dialog. */
@RunWith(RobolectricTestRunner::class)
class SetSuccessRecommendTest {

    @get:Rule
    val api = ApiServer()

    /** The tab as SetSuccessRecommendDialog builds it, shown in a screen. */
    private fun showTab(picks: MutableList<Pair<Int, String>>): SetSuccessRecommendItemFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SetSuccessRecommendItemFragment().apply {
            // "hot" is sent as tabCode and is handed back with every pick.
            source = "hot"
            // Id 7 is sent as the request's "id", as a string.
            selectedBean = WallPaperBean().apply { id = 7; wallpaperName = "Sea" }
            scene = SetSuccessScene.DYNAMIC_WALLPAPER
            listener = object : ItemClickCallback {
                override fun onItemClick(bean: BaseBean, source: String) {
                    // Records the picked bean's id with the source the callback passes.
                    picks.add((bean as WallPaperBean).id to source)
                }
            }
        }
        // commitNow builds the fragment's view at once, so requireView works as soon as showTab
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun theListShowsTheAnswerAndAPickGoesBackWithItsTab() {
        // Two items, ids 11 and 12, in that order.
        api.answer("setSuccessRecommendList", """{"data":[{"id":11,"wallpaperName":"Forest"},{"id":12,"wallpaperName":"Desert"}]}""")
        val picks = ArrayList<Pair<Int, String>>()
        val fragment = showTab(picks)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rcvList)
        // The answer is handled asynchronously, so the test waits until the adapter holds both
        // items.
        api.waitFor { (list.adapter?.itemCount ?: 0) == 2 }

        // bodyOf gives back what the tab sent for this path.
        val request = JSONObject(api.bodyOf("setSuccessRecommendList"))
        assertEquals("7", request.getString("id"))
        assertEquals("hot", request.getString("tabCode"))
        assertEquals(2, list.adapter!!.itemCount)
        // The loading view is hidden once the data is shown.
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.loading).visibility)

        // Zero specs measure without limits; the layout then creates holders, so position 1 can be
        // clicked.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Position 1 is Desert, id 12, returned with its tab "hot".
        assertEquals(listOf(12 to "hot"), picks)
    }

    @Test
    fun aFailedAnswerLeavesTheSpinnerAndNoItems() {
        api.answer("setSuccessRecommendList", "{}", 500)
        val fragment = showTab(ArrayList())
        // requestCount only proves the request arrived; the sleep gives the failing response time
        // to be handled, and idling runs whatever it posted, so the checks see the settled state.
        api.waitFor { api.server.requestCount == 1 }
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rcvList)
        assertEquals(0, list.adapter!!.itemCount)
        // On failure the spinner stays visible.
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.loading).visibility)
    }

    @Test
    fun anAnswerThatComesAfterTheTabsViewIsGoneIsShownWhenTheTabComesBack() {
        api.answer("setSuccessRecommendList", """{"data":[{"id":11,"wallpaperName":"Forest"},{"id":12,"wallpaperName":"Desert"}]}""")
        val fragment = showTab(ArrayList())
        // the user leaves the tab before the answer comes: its view is destroyed
        fragment.parentFragmentManager.beginTransaction().detach(fragment).commitNow()
        api.waitFor { api.server.requestCount == 1 }
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()

        // Attaching builds a new view, which must show the answer that came while the tab was
        // detached.
        fragment.parentFragmentManager.beginTransaction().attach(fragment).commitNow()
        assertEquals(2, fragment.requireView().findViewById<RecyclerView>(R.id.rcvList).adapter!!.itemCount)
    }
}
