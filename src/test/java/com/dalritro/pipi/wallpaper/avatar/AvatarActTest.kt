package com.dalritro.pipi.wallpaper.avatar

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.R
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
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class AvatarActTest {
    @get:Rule
    val api = ApiServer()

    /** The avatar page tabs the server's categories, lists each one's avatars, switches them round, and a tap offers the download. */
    @Test
    fun avatarPageListsCategoriesAndOffersDownload() {
        // categories come from reportIndex, each category's avatars from trackEvent12 (item type 7 = avatar, under the hidden key "")
        api.answer("reportIndex", """{"":[{"name":"Cute","code":"c1"},{"name":"Anime","code":"c2"}]}""")
        api.answerAlways("trackEvent12", """{"":[{"":7,"id":"a1","name":"Cat"},{"":7,"id":"a2","name":"Fox","vipFeatures":1},{"":0,"id":5}]}""")
        val act = Robolectric.buildActivity(AvatarAct::class.java).setup().get()
        val tabs = act.findViewById<TabLayout>(R.id.tbCategory)
        api.waitFor { tabs.tabCount == 2 }
        assertEquals(listOf("Cute", "Anime"), (0..1).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTabItem).text.toString() })

        fun lists() = act.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<AvatarListFragment>()
        api.waitFor { lists().isNotEmpty() && lists().all { it.view?.findViewById<RecyclerView>(R.id.rvAvatar)?.adapter?.itemCount ?: 0 >= 2 } }
        val first = lists().first { it.category?.code == "c1" }
        val adapter = first.requireView().findViewById<RecyclerView>(R.id.rvAvatar).adapter as AvatarListAdapter
        // only the avatars of the mixed list are shown
        assertEquals(listOf("Cat", "Fox"), adapter.data.map { it.name })

        act.findViewById<View>(R.id.llSwitch).performClick()
        assertEquals(listOf(1), lists().map { (it.requireView().findViewById<RecyclerView>(R.id.rvAvatar).adapter as AvatarListAdapter).getCardStyle() }.distinct())

        val list = first.requireView().findViewById<RecyclerView>(R.id.rvAvatar)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        assertNotNull(act.window.decorView.findViewById<View>(R.id.btnDownload))
    }

    private fun lists(act: AvatarAct) = act.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<AvatarListFragment>()

    /** The next page of avatars fails: the list's footer shows the failure (tap to retry) instead of loading on forever. */
    @Test
    fun failedNextPageMarksTheFooterFailed() {
        api.answer("reportIndex", """{"":[{"name":"Cute","code":"c1"}]}""")
        api.answer("trackEvent12", (1..10).joinToString(",", "{\"\":[", "]}") { """{"":7,"id":"a$it","name":"A$it"}""" })
        api.answer("trackEvent12", "{}", code = 500)
        val act = Robolectric.buildActivity(AvatarAct::class.java).setup().get()
        api.waitFor { lists(act).any { it.view?.findViewById<RecyclerView>(R.id.rvAvatar)?.adapter?.itemCount ?: 0 >= 10 } }
        val list = lists(act).first().requireView().findViewById<RecyclerView>(R.id.rvAvatar)
        val adapter = list.adapter as AvatarListAdapter

        // the footer comes into view under the first page: the next page is asked for
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        api.waitFor { api.calls.count { it.first == "trackEvent12" } == 2 && adapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.Loading }
        assertEquals(LoadMoreStatus.Fail, adapter.loadMoreModule.loadMoreStatus)
    }
}
