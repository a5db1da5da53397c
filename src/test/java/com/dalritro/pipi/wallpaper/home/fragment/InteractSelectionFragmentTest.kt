/*
 * Hosts InteractSelectionFragment in a bare FragmentActivity and answers trackEvent12 with two
 * items. It waits until the InteractSelectionListAdapter holds both, then checks their names in
 * served order.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.adapter.InteractSelectionListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The interactive tab's selection lists the served items (their type under the hidden key ""). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class InteractSelectionFragmentTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun servedItemsAreListed() {
        api.answer("trackEvent12", """{"":[{"":0,"id":1,"wallpaperName":"Sea"},{"":0,"id":2,"wallpaperName":"Sky"}]}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = InteractSelectionFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The adapter is read right after commitNow, and the test waits below for it to fill.
        val adapter = fragment.requireView().findViewById<RecyclerView>(R.id.rcvList).adapter as InteractSelectionListAdapter
        // Exactly two items are awaited, the number served.
        api.waitFor { adapter.data.size == 2 }

        // Each item is cast to WallPaperBean to read its name.
        assertEquals(listOf("Sea", "Sky"), adapter.data.map { (it as WallPaperBean).wallpaperName })
    }
}
