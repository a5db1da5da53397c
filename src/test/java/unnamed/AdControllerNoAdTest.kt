package unnamed

import android.app.Activity
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.dalritro.pipi.wallpaper.testing.idleUntil
import org.robolectric.shadows.ShadowLooper

/**
 * The splash ad is asked for the way LauncherPresenter asks; the load controller answers no ad (the ad SDK is not
 * started in a unit test); the caller's failure path runs once. An insert ad shown before it was loaded is requested first, and fails once.
 */
@RunWith(RobolectricTestRunner::class)
class AdControllerNoAdTest {
    // every preference key is a hidden "": what another test stored there would read as the user's profile
    @Before
    fun clearPreferences() = SPUtils.getInstance().clear()

    @Test
    fun aSplashAdThatNeverComesLetsTheLauncherGoOn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var done = 0
        AdController.Builder(AdTag.AD_11001).setListener(object : AdEventAdapter() {
            override fun onAdFailed(controller: AdController) { done++ }
            override fun onAdClosed(controller: AdController) { done++ }
        }).build().show(activity)
        idleUntil { done > 0 }
        assertEquals(1, done)
    }

    @Test
    fun anInsertAdShownBeforeItWasRequestedIsRequestedAndFailsOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var failed = 0
        val slot = AdSlotState().apply { setContainer(FrameLayout(activity)) }
        AdController.Builder("", "insert", AdType.INSERT).setSecondaryMode().setContainer(slot)
            .setListener(object : AdEventAdapter() {
                override fun onAdFailed(controller: AdController) { failed++ }
            }).build().load(activity)
        ShadowLooper.idleMainLooper()
        assertEquals(1, failed)
    }
}
