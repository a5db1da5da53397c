/*
 * Hosts HomeFragment in mode 0 in a bare FragmentActivity and answers its reportIndex category
 * request. The first test expects one tab per category, with labels read from each tab's custom
 * view, and the defaultShow category selected. The second test gets a 500 first and waits for the
 * no-network view. It then taps that view and expects the second answer's single tab, with the
 * no-network view hidden again.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The home tab shows the served categories as tabs and opens at the default one. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class HomeFragmentTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun servedCategoriesBecomeTabsOpenedAtTheDefault() {
        api.answer("reportIndex", """{"":[{"id":1,"name":"Hot"},{"id":2,"name":"Cats","defaultShow":true},{"id":3,"name":"Sea"}]}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Mode 0 is the mode the MainFragment test expects for the first home page.
        val home = HomeFragment().withMode(0)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        val tabs = home.requireView().findViewById<MinAbleTabLayout>(R.id.tbHome)
        // Waits on both the tab count and the selection, so the asserts never see tabs added
        // before the default is selected.
        api.waitFor { tabs.tabCount == 3 && tabs.selectedTabPosition == 1 }

        // Tab labels sit in each tab's custom view under tvTabItem and follow served order.
        assertEquals(listOf("Hot", "Cats", "Sea"), (0 until 3).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTabItem).text.toString() })
        // "Cats", the defaultShow entry, is at index 1.
        assertEquals(1, tabs.selectedTabPosition)
    }

    @Test
    fun aFailedLoadShowsNoNetworkAndATapThereLoadsAgain() {
        // The 500 answers the first request and the one-category list answers the retry.
        api.answer("reportIndex", "{}", code = 500)
        api.answer("reportIndex", """{"":[{"id":1,"name":"Hot"}]}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val home = HomeFragment().withMode(0)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        val noNet = home.requireView().findViewById<View>(R.id.clNoNetRoot)
        api.waitFor { noNet.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, noNet.visibility)

        // The no-network view itself takes the tap that reloads.
        noNet.performClick()
        val tabs = home.requireView().findViewById<MinAbleTabLayout>(R.id.tbHome)
        api.waitFor { tabs.tabCount == 1 }
        // After a successful reload the no-network view must be gone, not just covered.
        assertEquals(View.GONE, noNet.visibility)
        assertEquals(1, tabs.tabCount)
    }
}
