/*
 * Adds an EffectsFragment to a plain FragmentActivity while ApiServer answers the category
 * request. The outer tab count is checked right after commitNow, before any answer is awaited. The
 * test then waits until a MagicFragment child has a view, finds its tab layout, and waits for one
 * tab per served category in the served order. Finally, clicking the add button must start
 * MakeSelectorActivity.
 */
package com.dalritro.pipi.wallpaper.magic

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.MakeSelectorActivity
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The effects page has magic and landing tabs, its add button opens the maker; the magic tab shows one tab per served category. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class EffectsFragmentTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun magicCategoriesBecomeTabsAndAddOpensTheMaker() {
        api.answer("reportIndex", """{"":[{"id":1,"name":"Snow"},{"id":2,"name":"Rain","defaultShow":true}]}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val effects = EffectsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, effects).commitNow()
        // The two outer tabs exist immediately after commitNow, with no wait on the server.
        assertEquals(2, effects.requireView().findViewById<TabLayout>(R.id.tbHome).tabCount)

        // The magic page is a child of the effects fragment, so it is searched for in
        // childFragmentManager. Its view must exist before its tabs can be read.
        api.waitFor { effects.childFragmentManager.fragments.any { it is MagicFragment && it.view != null } }
        val magic = effects.childFragmentManager.fragments.first { it is MagicFragment }
        val tabs = magic.requireView().findViewById<TabLayout>(R.id.magicTbHome)
        api.waitFor { tabs.tabCount == 2 }
        // Rain's defaultShow flag does not change the order: Snow stays the first tab.
        assertEquals(listOf("Snow", "Rain"),
            (0 until 2).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTabItem).text.toString() })

        effects.requireView().findViewById<android.view.View>(R.id.imgAdd).performClick()
        assertEquals(MakeSelectorActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
