package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.belveto.mmbz.nature.BelveToMineFragment
import com.belveto.mmbz.nature.BelveToTabHelper
import com.belveto.mmbz.nature.BelveToThemeFragment
import com.belveto.mmbz.nature.BelveToWallpaperFragment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.avatar.AvatarListFragment
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AppConfig
import unnamed.LoginEvent
import org.greenrobot.eventbus.EventBus
import com.dalritro.pipi.wallpaper.mine.SettingsActivity

/** The nature-mode home, avatar and mine tabs and the variant's tabs, as the tab factory hands them to the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class NatureTabsTest {
    @get:Rule
    val api = ApiServer()

    @Before
    fun setUp() {
        // categories from reportIndex (the second shown first), each category's wallpapers from trackEvent20
        api.answerAlways("reportIndex", """{"":[{"id":1,"name":"Sea","code":"s"},{"id":2,"name":"City","code":"c","defaultShow":true}]}""")
        api.answerAlways("trackEvent20", """{"":[{"type":0,"data":{"id":21,"wallpaperName":"Harbour"}},{"type":0,"data":{"id":22,"wallpaperName":"Bridge"}}]}""")
    }

    private fun host(tab: Fragment): AppCompatActivity {
        val act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        act.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        return act
    }

    private fun lists(tab: Fragment) = tab.childFragmentManager.fragments.filterIsInstance<NatureHomeItemFragment>()

    /** Nature home: one tab a category, opened on the default one; each lists its wallpapers and a tap opens the detail. */
    @Test
    fun natureHomeTabsCategoriesAndOpensAWallpaper() {
        val home = NatureHomeFragment()
        val act = host(home)
        val tabs = act.findViewById<TabLayout>(R.id.tbHome)
        api.waitFor { tabs.tabCount == 2 && tabs.selectedTabPosition == 1 && lists(home).any { it.adapter.data.size == 2 } }
        assertEquals(listOf("Sea", "City"), (0..1).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTab).text.toString() })
        assertEquals(1, tabs.selectedTabPosition)

        val city = lists(home).first { it.adapter.data.size == 2 }
        assertEquals(listOf("Harbour", "Bridge"), city.adapter.data.map { it.wallpaperName })
        val list = city.requireView().findViewById<RecyclerView>(R.id.listHomeTab)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        assertEquals(DetailPresenter.DETAIL_ACTIVITY, shadowOf(act).nextStartedActivity.component?.className)
    }

    /** The variant's tab helper gives static and live wallpaper tabs, themes and mine; its wallpaper tab lists the categories. */
    @Test
    fun variantTabsComeFromItsHelper() {
        val tabs = BelveToTabHelper().getTabs().map { it.getFragment()!! }
        assertEquals(listOf(BelveToWallpaperFragment::class, BelveToWallpaperFragment::class, BelveToThemeFragment::class, BelveToMineFragment::class), tabs.map { it::class })
        assertEquals(listOf(0, 1), tabs.take(2).map { (it as BelveToWallpaperFragment).wallpaperType })

        val act = host(tabs[0])
        val strip = act.findViewById<TabLayout>(R.id.tbCategory)
        api.waitFor { strip.tabCount == 2 && lists(tabs[0]).any { it.adapter.data.size == 2 } }
        assertEquals(listOf("Sea", "City"), (0..1).map { strip.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTab).text.toString() })
    }
    /** Nature mine tab: shows who signed in, and its settings entry opens the settings page. */
    @Test
    fun natureMineShowsTheUserAndOpensSettings() {
        val mine = NatureMineFragment()
        val act = host(mine)
        EventBus.getDefault().post(LoginEvent(AppConfig().apply { bundle = AppConfig.ConfigEntry().apply { alias = "Mia" } }, true))
        assertEquals("Mia", act.findViewById<TextView>(R.id.tvMineName).text.toString())
        act.findViewById<View>(R.id.clSet).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(act).nextStartedActivity.component?.className)
        EventBus.getDefault().unregister(mine)
    }
    /** Nature avatar tab: one tab and one avatar page a category. */
    @Test
    fun natureAvatarTabsItsCategories() {
        val avatars = NatureAvatarFragment()
        val act = host(avatars)
        val tabs = act.findViewById<TabLayout>(R.id.tbCategory)
        api.waitFor { tabs.tabCount == 2 }
        assertEquals(listOf("Sea", "City"), (0..1).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTab).text.toString() })
        assertEquals(listOf("s", "c"), avatars.childFragmentManager.fragments.filterIsInstance<AvatarListFragment>().map { it.category?.code })
    }
    /** The variant's mine tab: shows who signed in, and its app-switch entry opens the switch page. */
    @Test
    fun variantMineShowsTheUserAndOpensAppSwitch() {
        val mine = BelveToMineFragment()
        val act = host(mine)
        EventBus.getDefault().post(LoginEvent(AppConfig().apply { bundle = AppConfig.ConfigEntry().apply { alias = "Mia" } }, true))
        assertEquals("Mia", mine.binding.nameText.text.toString())
        mine.binding.appSwitchView.performClick()
        assertEquals(AppSwitchActivity::class.java.name, shadowOf(act).nextStartedActivity.component?.className)
        EventBus.getDefault().unregister(mine)
    }
    /** Nature theme tab: its theme list fills the page and shows the server's themes. */
    @Test
    fun natureThemeListsTheThemes() {
        // the theme list is asked of the tracking call "doTrack", named by its body
        api.answer("doTrack", """{"data":[{"id":7,"themeTitle":"Autumn leaves"},{"id":8,"themeTitle":"Neon night"}]}""")
        val act = host(NatureThemeFragment())
        val list = act.findViewById<RecyclerView>(R.id.rcvThemeList)
        api.waitFor { (list.adapter?.itemCount ?: 0) >= 2 }
        act.window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        assertEquals(act.findViewById<View>(android.R.id.content).height, act.findViewById<View>(R.id.flContainer).height)
        assertEquals(listOf("Autumn leaves", "Neon night"), (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tvName)?.text?.toString() })
    }
}
