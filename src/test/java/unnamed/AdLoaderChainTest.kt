package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.idleUntil
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The splash ad through the loader chain, with the SDK started as after the privacy consent. The position-config
 * request can't leave the app (its URL is all hidden strings), so the chain runs on the config saved from an earlier
 * answer: two sources of one network. No ad source is registered (their names and app keys are hidden), so no loader
 * is built; the launcher's failure path runs once.
 */
@RunWith(RobolectricTestRunner::class)
class AdLoaderChainTest {
    @get:Rule
    val api = ApiServer() // keeps any call the chain makes to the app's server local

    private fun source(id: String, priority: Int) = PositionConfigBean.PositionConfigItem().apply {
        adId = id; adPlatform = ""; adType = 1; priorityS = priority
    }

    @Test
    fun aSplashAdFromTheSavedConfigFindsNoLoaderAndTheLauncherGoesOn() {
        AdConfigManager2.refreshConfig()
        val saved = PositionConfigBean().apply {
            adPosId = "11001"; vAdPosId = "11001"; stgId = "s1"; adPositionType = 1
            adConfig = arrayListOf(source("g1", 2), source("g2", 1)); bidConfigs = arrayListOf()
        }
        AdConfigManager.savePositionConfig("11001", saved)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var failed = 0
        AdController.Builder(AdTag.AD_11001).setListener(object : AdEventAdapter() {
            override fun onAdFailed(controller: AdController) { failed++ }
        }).build().show(activity)
        idleUntil { failed > 0 }
        idleUntil(300) { false }
        assertTrue(saved.isLocalCacheConfig) // the failed request fell back to the saved config
        assertEquals("11001", saved.adConfig[1].adPositionID) // which was handed to the chain
        assertEquals(1, failed)
    }
}
