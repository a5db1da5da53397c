package unnamed

import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Back in the app after a while away, a full-screen ad is asked for; no ad comes and the screen goes on. */
@RunWith(RobolectricTestRunner::class)
class FullScreenAdManagerTest {
    class Screen : BaseActivity() {
        override fun getLayoutId() = R.layout.activity_main
    }

    private var paused = 0

    @Subscribe
    fun onPause(event: PauseEvent) { paused++ }

    @After
    fun tearDown() = EventBus.getDefault().unregister(this)

    @Test
    fun aLongAbsenceAsksForAnAdAndAShortOneDoesNot() {
        SPUtils.getInstance().clear() // hidden "" keys: another test's value would read as the user's profile
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(FullScreenAdManager)
        EventBus.getDefault().register(this)
        val screen = Robolectric.buildActivity(Screen::class.java)
        screen.get().setTheme(R.style.AppTheme)
        screen.setup()

        screen.pause().stop()
        screen.restart().resume()
        ShadowLooper.idleMainLooper()
        assertEquals(0, paused)

        screen.pause().stop()
        ShadowLooper.idleMainLooper(FullScreenAdManager.adDelayMillis + 1000, java.util.concurrent.TimeUnit.MILLISECONDS)
        screen.restart().resume()
        ShadowLooper.idleMainLooper()
        // the ad answered "no ad": its layer is gone and the screen is told to go on
        assertEquals(1, paused)
        assertNull(screen.get().window.decorView.findViewById<View>(R.id.flAdRoot))
    }
}
