package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.idleUntil
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import com.talratra.guang.adcore.ad.loader.AdLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The splash ad through the loader chain, with the SDK started as after the privacy consent. The position-config
 * request can't leave the app (its URL is all hidden strings), so the chain runs on the config saved from an earlier
 * answer: two sources of one network. No ad source is registered (their names and app keys are hidden), so no loader
 * is built; the launcher's failure path runs once, also for a config without bid configs. Also the chain's stores: the
 * cache pool, a position config saved again, and whether a bid config answered is saved.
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

    @Test
    fun aSavedConfigWithoutBidConfigsFindsNoLoaderAndTheLauncherGoesOn() {
        AdConfigManager2.refreshConfig()
        AdConfigManager.savePositionConfig("11001", PositionConfigBean().apply {
            adPosId = "11001"; vAdPosId = "11001"; stgId = "s1"; adPositionType = 1; adConfig = arrayListOf(source("g1", 1))
        })
        var failed = 0
        AdController.Builder(AdTag.AD_11001).setListener(object : AdEventAdapter() {
            override fun onAdFailed(controller: AdController) { failed++ }
        }).build().show(Robolectric.buildActivity(Activity::class.java).setup().get())
        idleUntil { failed > 0 }
        assertEquals(1, failed) // a config may come without bid configs
    }

    @Test
    fun theCachePoolKeepsALoaderAddedToItAndFindsNoneForAnotherRequest() {
        val loader = object : AdLoader(null, null, null, null, null, "p1") {
            override fun loadAd() = onLoadSuccess()
            override fun showAd(activity: Activity?) {}
        }.apply { load() }
        AdLoaderManager.getLogger().addLoader("p1", loader)
        assertEquals(1, AdLoaderManager.getLogger().getCount("p1", true))
        assertNull(AdLoaderManager.getLogger().findLoader("p1", "r1", 0))
    }

    @Test
    fun aConfigSavedAgainWithItsCallbackIsTheOneLoaded() {
        AdConfigManager.savePositionConfig("p2", PositionConfigBean())
        val again = PositionConfigBean()
        AdConfigManager.savePositionConfigAsync("p2", again) {}
        assertSame(again, AdConfigManager.loadPositionConfig("p2"))
    }

    @Test
    fun aBidConfigAnsweredForARequestWithoutPricesIsSaved() {
        val answer = PositionConfigBean().apply { isBidStrategy = true; bidConfigs = arrayListOf(source("b1", 1)) }
        val dispatcher = AdDispatcher.getInstance(RuntimeEnvironment.getApplication())
        assertTrue(AdDispatcher.timedCanSendRequest(dispatcher, AdRequest3.builder().adKey("p3").build(), answer))
    }
}
