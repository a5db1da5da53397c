package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.testing.ConfigAnswer
import com.dalritro.pipi.wallpaper.vip.GrantVipForLaunchAct
import com.dalritro.pipi.wallpaper.testing.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiUrls

/**
 * The launcher's last steps. Start-up itself stops in INIT on this host (hidden preference keys), so the
 * presenter is driven from its last message (splash ad, then routing) or at routeLaunch. The privacy notice is left
 * unanswered.
 */
@RunWith(RobolectricTestRunner::class)
class LauncherPresenterTest {
    @Before
    fun setUp() {
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
        SPUtils.getInstance().clear(true)
    }

    @After
    fun tearDown() {
        ConfigAnswer.loaded(true)
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY)
    }

    private fun launcher(intent: Intent = Intent()) =
        Robolectric.buildActivity(MyLauncherActivity::class.java, intent).setup().get()

    private fun send(presenter: LauncherPresenter, message: LaunchMessage) {
        val field = LauncherPresenter::class.java.getDeclaredField("handler").apply { isAccessible = true }
        (field.get(presenter) as Handler).sendEmptyMessage(message.code)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun route(intent: Intent): Intent {
        val activity = launcher(intent)
        LauncherPresenter::class.java.getDeclaredMethod("routeLaunch").apply { isAccessible = true }
            .invoke(LauncherPresenter(activity))
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun withoutRightsTheVipWallComesOncePerDayThenTheSplashAdWhichAnswersNoAdLeadsOn() {
        // normal mode, an IAA user past the first day with no VIP rights
        ConfigAnswer.loaded(false)
        val first = launcher()
        send(LauncherPresenter(first), LaunchMessage.EXECUTE_AD_AND_GO)
        assertEquals(GrantVipForLaunchAct::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        assertTrue(first.isFinishing)

        val second = launcher()
        send(LauncherPresenter(second), LaunchMessage.EXECUTE_AD_AND_GO)
        idleUntil { shadowOf(second).peekNextStartedActivity() != null }
        assertEquals(View.GONE, second.findViewById<View>(R.id.llLaunchAd).visibility)
        assertEquals(MainActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
        assertTrue(second.isFinishing)
    }

    @Test
    fun routesToMainDailyRecommendOrThePushTarget() {
        assertEquals(MainActivity::class.java.name, route(Intent()).component!!.className)

        val daily = Intent().setData(Uri.parse("""{"":{"":true}}"""))
        assertEquals(DayRecommendActivity::class.java.name, route(daily).component!!.className)
        // an ordinary link carries no push data
        assertEquals(MainActivity::class.java.name, route(Intent().setData(Uri.parse("https://example.com/w/1"))).component!!.className)

        // a push whose target can't be read (the flag and the target share the hidden key) opens the main page
        val push = route(Intent().putExtra("", true))
        assertEquals(MainActivity::class.java.name, push.component!!.className)
        assertTrue(push.getBooleanExtra("", false))
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, push.flags)
    }
}
