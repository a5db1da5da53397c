/*
 * Exercises SettingsActivity against real files. Two 2048-byte files are written into the module
 * cache, a cached profile is set so the user counts as signed in, and the test registers itself on
 * the default EventBus to record each LoginEvent. It then checks the shown cache size, clears the
 * cache through the confirm dialog, opens About from the recorded intent, and signs out. The
 * cache-size text settles only after the looper has run, so idleUntil polls the looper. tearDown
 * resets preferences and the profile and unregisters the test, so no state leaks into later tests.
 */
package com.dalritro.pipi.wallpaper.mine

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.blankj.utilcode.util.SPUtils
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppConfig
import unnamed.LoginEvent
import unnamed.WallpaperAppState
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    /**
     * Holds the isLogin flag of every LoginEvent received while registered; signing out must add
     * exactly one false.
     */
    private val logins = ArrayList<Boolean>()

    @Subscribe
    fun onLogin(event: LoginEvent) {
        logins.add(event.isLogin)
    }

    @Before
    fun setUp() = SPUtils.getInstance().clear()

    @After
    fun tearDown() {
        SPUtils.getInstance().clear()
        // Resets the shared profile so that later tests start signed out.
        WallpaperAppState.cachedProfile = null
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs the main looper until cond holds or 5000 ms have passed; it never fails by itself, so a
     * timeout shows up in the caller's assertion.
     */
    private fun idleUntil(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The sleep gives work running off the main thread time to finish before the next
            // check.
            Thread.sleep(20)
        }
    }

    /** Settings shows the cache size and clears it, opens About (name and version), and signs the user out. */
    @Test
    fun settingsClearsCacheOpensAboutAndSignsOut() {
        val app = RuntimeEnvironment.getApplication()
        val cache = File(WallPaperModuleHelper.getCacheDir(app))
        // Two files of 2048 bytes make 4096 bytes, and 4096 / 1024 = 4, so the size is expected to
        // read "4.000KB".
        File(cache, "a.jpg").writeBytes(ByteArray(2048))
        File(cache, "b.jpg").writeBytes(ByteArray(2048))
        // A cached profile makes the page treat the user as signed in, which is why the sign-out
        // entry is expected to be visible.
        WallpaperAppState.cachedProfile = AppConfig().apply { bundle = AppConfig.ConfigEntry().apply { alias = "Mia" } }
        EventBus.getDefault().register(this)
        val act = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val size = act.findViewById<TextView>(R.id.tvCleanAbleSize)
        // Waits only for the leading digit; the exact text is asserted on the next line.
        idleUntil { size.text.startsWith("4") }
        assertEquals("4.000KB", size.text.toString())

        // The dialog's confirm button is searched for from the activity window's decor view.
        fun confirm() = act.window.decorView.findViewById<View>(R.id.tvGeneralRight).performClick()
        act.findViewById<View>(R.id.rlSettingClean).performClick()
        confirm()
        idleUntil { size.text.toString() == "0.000B" }
        assertEquals("0.000B", size.text.toString())
        // listFiles() is non-null because the directory itself still exists; only its files are
        // removed.
        assertEquals(0, cache.listFiles()!!.size)

        act.findViewById<View>(R.id.rlSettingAbout).performClick()
        // The recorded intent is passed to buildActivity, so AboutAct receives exactly what
        // Settings sent.
        val about = Robolectric.buildActivity(AboutAct::class.java, shadowOf(act).nextStartedActivity).setup().get()
        assertEquals(app.getString(R.string.app_name), about.findViewById<TextView>(R.id.tvAboutName).text.toString())
        assertEquals(AppUtils.getAppVersionName(), about.findViewById<TextView>(R.id.tvAboutVersion).text.toString())

        // signed in: the sign-out entry shows; confirming it tells the app the user left
        val quit = act.findViewById<View>(R.id.tvSettingQuit)
        assertEquals(View.VISIBLE, quit.visibility)
        quit.performClick()
        confirm()
        assertEquals(View.GONE, quit.visibility)
        // A single false shows that one sign-out event was posted and no login event.
        assertEquals(listOf(false), logins)
    }
}
