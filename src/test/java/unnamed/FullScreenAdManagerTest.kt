package unnamed

import android.os.Looper
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.testing.ConfigAnswer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Registered as the application does, the full-screen ad manager lets a short trip to the background pass
 * (the main page is told it is in front again); after a longer one it asks for the full-screen ad, which answers
 * "no ad", and the main page goes on without an ad over it (its own insert ad is skipped this once).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class FullScreenAdManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()

    @Subscribe
    fun onPause(event: PauseEvent) { events += "pause" }

    @Subscribe
    fun onForeground(event: AppForegroundEvent) { events += "foreground" }

    @Before
    fun setUp() {
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
        // utilcodex keeps the first test's application; its own provider binds the running one at app start
        Utils.init(app)
        SPUtils.getInstance().clear() // every preference key is "": start from none
        FullScreenAdManager.startedActivityCount = 0
        // a screen of an earlier test may have let the next return pass without an ad (enableAd)
        FullScreenAdManager::class.java.getDeclaredField("adAllowed").apply { isAccessible = true }.setBoolean(null, false)
        FullScreenAdManager.adPending = false
        FullScreenAdManager.showPending = false
        app.registerActivityLifecycleCallbacks(FullScreenAdManager)
        EventBus.getDefault().register(this)
        ConfigAnswer.loaded(false)
    }

    @After
    fun tearDown() {
        ConfigAnswer.loaded(true)
        EventBus.getDefault().unregister(this)
        app.unregisterActivityLifecycleCallbacks(FullScreenAdManager)
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY)
    }

    @Test
    fun shortBackgroundPassesLongOneAsksForTheAdAndGoesOnWithout() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        main.restart().resume()
        assertEquals(listOf("foreground"), events)

        events.clear()
        main.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        main.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("pause"), events)
        assertNull(main.get().window.decorView.findViewById(R.id.flAdRoot))
        assertTrue(MainActivityAdManage.isAdEnabled())
        assertTrue(!main.get().isFinishing)
    }
}
