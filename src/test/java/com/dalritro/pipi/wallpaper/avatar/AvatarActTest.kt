package com.dalritro.pipi.wallpaper.avatar

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import com.google.android.material.tabs.TabLayout
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import com.blankj.utilcode.util.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ApiUrls

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class AvatarActTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        // every preference key is the hidden "": start and end with none left by another test
        SPUtils.getInstance().clear()
        // categories come from reportIndex, each category's avatars from trackEvent12 (item type 7 = avatar, under the hidden key "")
        val categories = """{"":[{"name":"Cute","code":"c1"},{"name":"Anime","code":"c2"}]}"""
        val avatars = """{"":[{"":7,"id":"a1","name":"Cat"},{"":7,"id":"a2","name":"Fox","vipFeatures":1},{"":0,"id":5}]}"""
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path!!.substringAfterLast('/')) {
                "reportIndex" -> MockResponse().setBody(categories)
                "trackEvent12" -> MockResponse().setBody(avatars)
                else -> MockResponse().setResponseCode(404)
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

    /** The avatar page tabs the server's categories, lists each one's avatars, switches them round, and a tap offers the download. */
    @Test
    fun avatarPageListsCategoriesAndOffersDownload() {
        val act = Robolectric.buildActivity(AvatarAct::class.java).setup().get()
        val tabs = act.findViewById<TabLayout>(R.id.tbCategory)
        idleUntil { tabs.tabCount == 2 }
        assertEquals(listOf("Cute", "Anime"), (0..1).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTabItem).text.toString() })

        fun lists() = act.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<AvatarListFragment>()
        idleUntil { lists().isNotEmpty() && lists().all { it.view?.findViewById<RecyclerView>(R.id.rvAvatar)?.adapter?.itemCount ?: 0 >= 2 } }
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
}
