package com.dalritro.pipi.wallpaper.main

import android.app.Activity
import android.os.Looper
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.testing.ConfigAnswer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment
import com.blankj.utilcode.util.Utils
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import unnamed.AdController
import unnamed.ApiUrls
import unnamed.InsertAdEvent

/**
 * Once the config server has answered "not loaded" (normal mode), the main screen shows its five tabs (home,
 * interact, widgets, themes, mine); pressing one shows its page; the VIP desk icon opens the desk page.
 * Before that answer the app is in "nature" mode, whose tabs come from ARouter routes named by hidden strings ("").
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class MainActivityTest {
    @Before
    fun setUp() {
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
        // utilcodex keeps the first test's application; its own provider binds the running one at app start
        Utils.init(RuntimeEnvironment.getApplication())
        ConfigAnswer.loaded(false)
    }

    @After
    fun tearDown() {
        ConfigAnswer.loaded(true)
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY)
    }

    @Test
    fun showsFiveTabsAndSwitchesPages() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(5, tabs.tabCount)
        assertEquals(
            listOf(MainFragment::class.java, InteractFragment::class.java, WidgetFragment::class.java,
                ThemeFragment::class.java, MineFragment::class.java),
            main.fragments.map { it.javaClass })

        tabs.getTabAt(4)!!.select()
        assertEquals(4, main.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        assertEquals(4, MainActivity.getCurrentTabIndex())

        main.findViewById<ImageView>(R.id.imgDesk4Vip).performClick()
        assertEquals(DeskAct::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /** The insert ads of the main page answer "no ad" and the page stays usable. */
    @Test
    fun insertAdsWithoutAdDoNotBlockThePage() {
        // the launcher leaves the main page's ad off: its first start skips it and arms it for the next
        MainActivityAdManage.setAdEnabled(false)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(MainActivityAdManage.isAdEnabled())

        controller.pause().stop().restart().resume()
        EventBus.getDefault().post(InsertAdEvent())
        shadowOf(Looper.getMainLooper()).idle()
        val main = controller.get()
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        assertEquals(2, main.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        assertFalse(main.isFinishing)
    }

    /** Back on the main page a moment after leaving it: the user has not been active long enough for the page's ad. */
    @Test
    @Config(shadows = [AdRequests::class])
    fun aQuickReturnDoesNotAskForThePageAd() {
        MainActivityAdManage.setAdEnabled(false)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        AdRequests.shown.clear()

        controller.pause().stop().restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AdRequests.shown.contains(AdTag.AD_22016.adCode))
    }

    /** Notes the ad positions asked to show (no ad SDK answers here either way). */
    @Implements(AdController::class)
    class AdRequests {
        @RealObject
        private lateinit var real: AdController

        @Implementation
        fun show(activity: Activity) {
            shown.add(ReflectionHelpers.getField(real, "adId"))
        }

        companion object {
            val shown = mutableListOf<String>()
        }
    }
}
