/*
 * Hosts each created-list fragment in a bare activity and answers its two server calls: the user's
 * element group, then two list items. It then checks that each listed item carries that group. The
 * local listOf helper waits until the adapter holds two items, so both tests read a loaded list.
 */
package com.dalritro.pipi.wallpaper.make.history

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The created landing / magic lists first fetch the user's element group, then show their items carrying it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class MakeHistoryFragmentsTest {

    @get:Rule
    val api = ApiServer()

    /**
     * This helper shadows the stdlib listOf, so the assertions below reach that one through
     * kotlin.collections. commitNow attaches the fragment synchronously, so requireView does not
     * throw.
     */
    private fun listOf(fragment: Fragment, listId: Int): BaseQuickAdapter<*, *> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val adapter = fragment.requireView().findViewById<RecyclerView>(listId).adapter as BaseQuickAdapter<*, *>
        api.waitFor { adapter.data.size >= 2 }
        return adapter
    }

    @Test
    fun createdLandingsCarryTheUsersElements() {
        // The group holds two empty elements, so each item below is expected to report an
        // elementGroup size of 2.
        api.answer("sendEvent07", """{"":{"id":1,"elementGroup":[{},{}]}}""")
        api.answer("trackEvent10", """{"":[{"id":21,"wallpaperName":"Leaf"},{"id":22,"wallpaperName":"Rose"}]}""")
        val items = listOf(MakeHistoryLandingFragment(), R.id.recyclerViewLandingItem).data.filterIsInstance<LandingBean>()
        assertEquals(kotlin.collections.listOf("Leaf" to 2, "Rose" to 2), items.map { it.wallpaperName to it.elementGroup.size })
    }

    @Test
    fun createdMagicsCarryTheUsersElements() {
        // One element here, so both items are expected to report a size of 1.
        api.answer("sendEvent06", """{"":{"id":1,"elementGroup":[{}]}}""")
        api.answer("trackEvent45", """{"":[{"id":41,"wallpaperName":"Fire"},{"id":42,"wallpaperName":"Ice"}]}""")
        val items = listOf(MakeHistoryMagicFragment(), R.id.recyclerViewMagic).data.filterIsInstance<MagicBean>()
        assertEquals(kotlin.collections.listOf("Fire" to 1, "Ice" to 1), items.map { it.wallpaperName to it.elementGroup.size })
    }
}
