/*
 * Hosts GravityWallpaperFragment in a bare FragmentActivity and serves two wallpapers on
 * trackEvent42. It checks that the grid fills and the no-network view stays hidden. A tap on the
 * second item must start GravityPreviewActivity with the full list at position 1. The tap happens
 * inside the fragment, but the started intent is read from the host activity's shadow.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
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

/** The interactive tab's gravity grid lists the served wallpapers; a tapped one opens the preview at its place. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class GravityWallpaperFragmentTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun servedWallpapersAreListedAndOpened() {
        api.answer("trackEvent42", """{"":[{"id":61,"wallpaperName":"Cave"},{"id":62,"wallpaperName":"Peak"}]}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = GravityWallpaperFragment()
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView4D)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // The wait is for both items, because the asserts below need the full list and not just
        // the first arrival.
        api.waitFor { adapter.data.size >= 2 }
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.clNoNetRoot).visibility)

        // A fixed-size layout makes the list bind view holders for the lookup below.
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        // headerLayoutCount skips any header rows, and +1 picks the second wallpaper, which the
        // preview must receive as position 1.
        list.findViewHolderForAdapterPosition(adapter.headerLayoutCount + 1)!!.itemView.performClick()
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(GravityPreviewActivity::class.java.name, preview.component!!.className)
        val chosen = preview.getSerializableExtra("gravity_list") as GravityBeanList
        assertEquals(1, chosen.position)
        assertEquals(listOf("Cave", "Peak"), chosen.listData.map { it.wallpaperName })
    }
}
