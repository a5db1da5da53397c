/*
 * Hosts a MineFragment in a plain FragmentActivity, posts a LoginEvent carrying a profile aliased
 * "Mia", and checks that the name view shows it. It then clicks the settings, history and
 * collection entries in turn and pairs each click with the launch it recorded. Preferences are
 * cleared before and after, and the fragment is unregistered from the default EventBus at the end.
 */
package com.dalritro.pipi.wallpaper.mine

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import com.blankj.utilcode.util.SPUtils
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppConfig
import unnamed.LoginEvent

@RunWith(RobolectricTestRunner::class)
class MineTabTest {

    /** every preference key is the hidden "": start and end with none left by another test */
    @Before
    @After
    fun clearPrefs() = SPUtils.getInstance().clear()

    /** The mine tab shows who signed in, and its entries open settings, the set-history and the user's wallpapers. */
    @Test
    fun mineTabShowsTheUserAndOpensItsPages() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val mine = MineFragment()
        // commitNow attaches the fragment and builds its views before returning, so the views can
        // be looked up right away.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()

        val profile = AppConfig().apply { bundle = AppConfig.ConfigEntry().apply { alias = "Mia" } }
        // The assertion follows the post directly, so the test relies on the fragment handling the
        // event before post() returns.
        EventBus.getDefault().post(LoginEvent(profile, true))
        assertEquals("Mia", activity.findViewById<TextView>(R.id.tvMineName).text.toString())

        activity.findViewById<android.view.View>(R.id.imgMineSet).performClick()
        // Each nextStartedActivity call removes the launch it returns, so each later click is
        // checked only against its own launch.
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        activity.findViewById<android.view.View>(R.id.clMineHistory).performClick()
        assertEquals(HasSetHistoryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        activity.findViewById<android.view.View>(R.id.tvMineCollect).performClick()
        assertEquals(WallPaperListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The default EventBus outlives this test, so the fragment is unregistered to keep it from
        // receiving later events.
        EventBus.getDefault().unregister(mine)
    }
}
