package unnamed

import android.app.Activity
import com.blankj.utilcode.util.Utils
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import com.talratra.guang.adcore.ad.loader.AdLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread

/** Loaded ads in the cache pools, the load queue's rounds, and a copied slot, as the ad stack hands them on. */
@RunWith(RobolectricTestRunner::class)
class AdLoaderPoolTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = Utils.init(app) // utilcodex keeps the first test's application; the app binds it at start

    private fun loaded() = object : AdLoader(app, null, null, null, null, "11001") {
        override fun loadAd() = onLoadSuccess()
        override fun showAd(activity: Activity) {}
    }.apply { load() }

    @Test
    fun aLoaderAddedToTheRegistryIsInItsPool() {
        val registry = AdLoaderRegistry()
        registry.addLoader("11001", loaded())
        assertEquals(1, registry.getLoaderSet("11001")?.size)
    }

    @Test
    fun aFreshCachedAdPassesThePoolsTimeoutFilter() {
        assertTrue(AdPoolController.TimeoutFilter(null).accept(AdLoaderHolder.wrap(loaded())))
    }

    @Test
    fun autoBiddingIsBoundToTheGivenController() {
        val controller = AdLoadController(app, AdDisplayTracker("11001"), AdSlotState())
        AdConfigManager.savePositionConfig(controller.positionKey, PositionConfigBean().apply { isCacheNotEmptyAutoBidding = true })
        AdLoaderManager.getStore().putLoader(controller.resolvedAdId, loaded())
        AdPreloadManager3.getInstance().bindAutoBidding(controller)
        assertNotNull(controller.priceValue)
    }

    @Test
    fun aLoadAskedForWhileARoundIsQueuedGetsAnotherRound() {
        val controller = AdLoadController(app, AdDisplayTracker("11001"), AdSlotState())
        val chain = AutoChannel(Bookmark().apply { token = controller }, PositionConfigBean())
        // off the main thread the first round is posted, so the second request comes while it waits
        thread { chain.loadController.cancelLoad(); chain.loadController.cancelLoad() }.join()
        assertTrue((chain.loadController as AdQueueManager).pendingRetry.get())
    }

    @Test
    fun aCopiedSlotStaysMutedAndDismissed() {
        val copy = AdSlotState().apply { setMuted(true); setDismissed(true) }.copy()
        assertTrue(copy.isMuted && copy.isDismissed)
    }
}
