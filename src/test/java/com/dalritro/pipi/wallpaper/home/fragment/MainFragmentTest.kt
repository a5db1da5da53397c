/*
 * Hosts MainFragment and waits until it has requested reportIndex. It then checks that the tab
 * layout has two tabs and that the pager creates HomeFragments in modes 0 and 1. A tap on flSearch
 * must start SearchActivity.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.search.SearchActivity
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

/** The home tab has its two pages, the first asks for its categories, and the search button opens search. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class MainFragmentTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun twoPagesTheFirstLoadsItsCategoriesAndSearchOpens() {
        api.answer("reportIndex", """{"":[{"id":1,"name":"Hot"}]}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val main = MainFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, main).commitNow()
        // Only the request itself is awaited; the tab count is read right after.
        api.waitFor { api.called("reportIndex") }

        assertEquals(2, main.requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).tabCount)
        // Each pager position's fragment is created and cast to HomeFragment, so another class
        // there makes the cast throw; positions 0 and 1 must give modes 0 and 1.
        assertEquals(listOf(0, 1), main.getPagerAdapter().run { (0 until itemCount).map { (createFragment(it) as HomeFragment).mode } })
        main.requireView().findViewById<View>(R.id.flSearch).performClick()
        // The search activity is started from the host activity, so it is read from that
        // activity's shadow.
        assertEquals(SearchActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
