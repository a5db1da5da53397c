/*
 * Serves six reportIndex entries to InteractFragment and expects five tabs, because the entry with
 * wallpaperType 7 gets no tab. The tab labels must keep the served order without that entry.
 * pagerAdapter.createFragment must give, position by position, the fragment class that matches
 * each remaining entry's type.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.gravity.GravityWallpaperFragment
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The interactive tab makes one sub-tab per served page of a known type (2 gravity, 3 magic, 4 landing, 6 touch, 10 selection). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class InteractFragmentTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun subTabsFollowServedPageTypes() {
        // "Odd", with type 7, sits second, so the test also checks that the entries after it move
        // up one position once it is dropped.
        api.answer("reportIndex", """{"":[{"id":1,"name":"Tilt","wallpaperType":2},{"id":2,"name":"Odd","wallpaperType":7},
            {"id":3,"name":"Spark","wallpaperType":3},{"id":4,"name":"Drop","wallpaperType":4},
            {"id":5,"name":"Tap","wallpaperType":6},{"id":6,"name":"Best","wallpaperType":10}]}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = InteractFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val tabs = fragment.requireView().findViewById<MinAbleTabLayout>(R.id.tbHome)
        // Five tabs are awaited: one for each of the six entries except type 7.
        api.waitFor { tabs.tabCount == 5 }

        assertEquals(listOf("Tilt", "Spark", "Drop", "Tap", "Best"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTabItem).text.toString() })
        // Only the class of the fragment that createFragment gives for each position is compared,
        // in the same order as the labels above.
        assertEquals(listOf(GravityWallpaperFragment::class, MagicItemFragment::class, LandingItemFragment::class,
            TouchWallpaperListFragment::class, InteractSelectionFragment::class),
            (0 until 5).map { fragment.pagerAdapter.createFragment(it)::class })
    }
}
