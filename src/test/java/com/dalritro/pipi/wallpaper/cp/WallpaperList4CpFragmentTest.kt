/*
 * Adds WallpaperList4CpFragment for a category to a bare activity, then checks that the wallpapers
 * served for trackEvent56 fill its adapter in order.
 */
package com.dalritro.pipi.wallpaper.cp

import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A content partner's channel lists the served wallpapers of its category. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class WallpaperList4CpFragmentTest {

    /**
     * Answers requests with canned bodies and lets the test wait until a condition holds.
     */
    @get:Rule
    val api = ApiServer()

    @Test
    fun theChannelsWallpapersAreListed() {
        api.answer("trackEvent56", """{"":[{"id":1,"wallpaperName":"Neon"},{"id":2,"wallpaperName":"Dusk"}]}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WallpaperList4CpFragment().withCategory(CategoryBean().apply { id = 4; name = "Partner" })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Loading is asynchronous, so the test waits for both items before reading the adapter.
        api.waitFor { fragment.adapter.data.size >= 2 }

        // Entries with an empty name are dropped, so only the two served names are compared, in
        // the order served.
        assertEquals(listOf("Neon", "Dusk"), fragment.adapter.data.map { it.wallpaperName }.filter { it.isNotEmpty() })
    }
}
