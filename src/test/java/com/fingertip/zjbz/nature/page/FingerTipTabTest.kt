/*
 * Runs FingerTipFTFragment inside a plain activity, with MainApplication as the application,
 * RealServices for the whole class and a fresh ApiServer for each test. One test answers the list
 * request with two touch wallpapers and reads them back from the list adapter. The other recreates
 * the activity and checks that the restored fragment's single child page sits under the fragment's
 * own view.
 */
package com.fingertip.zjbz.nature.page

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import com.dalritro.pipi.wallpaper.testing.RealServices
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The FingerTip tab (the default tabs' fallback) on the program's own application, which gives every refresh layout
 * SmartRefresh's Material header: it lists the touch wallpapers. (The main screen can't hand it over here: ARouter
 * refuses the default tabs' hidden, empty route names.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class, shadows = [HiddenColorShadow::class])
class FingerTipTabTest {

    companion object {
        @JvmField
        @ClassRule
        val services = RealServices()
    }

    @get:Rule
    val api = ApiServer()

    @Test
    fun listsTheTouchWallpapers() {
        // Two entries, t1 "Water" and t2 "Glass", in that order; the adapter must keep that order.
        api.answer("trackEvent12", """{"":[{"":6,"id":"t1","wallpaperName":"Water"},{"":6,"id":"t2","wallpaperName":"Glass"}]}""")
        val act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = FingerTipFTFragment()
        act.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // The elvis operator binds before the comparison, so a missing view, list or adapter
        // counts as zero items and polling goes on.
        api.waitFor { tab.view?.findViewById<RecyclerView>(R.id.rcvList)?.adapter?.itemCount ?: 0 > 0 }
        val adapter = tab.requireView().findViewById<RecyclerView>(R.id.rcvList).adapter as BaseQuickAdapter<*, *>
        assertEquals(listOf("Water", "Glass"), adapter.data.map { (it as TouchWallpaperBean).wallpaperName })
    }

    @Test
    fun aRecreatedScreenPutsTheKeptPageBackIntoTheTab() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        screen.get().supportFragmentManager.beginTransaction().add(android.R.id.content, FingerTipFTFragment(), "tab").commitNow()
        // recreate destroys the activity and builds a new one from its saved state, where the
        // fragment is restored under its tag.
        screen.recreate()
        val tab = screen.get().supportFragmentManager.findFragmentByTag("tab")!!
        // assertSame compares references: the child page's view must hang directly in the restored
        // tab's root view.
        assertSame(tab.requireView(), tab.childFragmentManager.fragments.single().requireView().parent)
    }
}
