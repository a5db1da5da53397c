/*
 * Checks that a config fetched from the server is applied, is posted as a ConfigUpdatedEvent, and
 * then decides which ad positions show. Setup points the base URL property at a local server,
 * starts AppSdk with a default AdConfig2, and registers this object on the default EventBus so
 * that onConfig records the event. Teardown undoes these steps in reverse order.
 */
package unnamed

import android.os.Looper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The ad show config comes from the server and decides which ads may show. */
@RunWith(RobolectricTestRunner::class)
class ConfigManager2Test {
    private val server = MockWebServer()
    /**
     * This stays null until the event arrives, and the wait loop polls it.
     */
    private var updated: ConfigUpdatedEvent? = null

    @Subscribe
    fun onConfig(event: ConfigUpdatedEvent) { updated = event }

    @Before
    fun setUp() {
        server.start()
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.url("/").toString())
        AppSdk.checkAndStart(RuntimeEnvironment.getApplication(), AdConfig2.newBuilder().build())
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY)
        server.shutdown()
    }

    @Test
    fun theServersConfigIsAppliedAndDecidesWhichAdsShow() {
        // The canned body puts splash on the bypass list and sets a show percent of 0 and a retry
        // count of 2; the assertions below read each value back.
        server.enqueue(MockResponse().setBody("""{"data":{"bypassList":["splash"],"showPercent":0,"retryCount":2}}"""))
        val config = ConfigManager2.getInstance()
        config.fetchConfigRemote()
        val end = System.currentTimeMillis() + 10_000
        while (updated == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
        assertNotNull(updated)
        // takeRequest waits at most one second and returns null if no request came, so the !!
        // fails loudly in that case.
        assertEquals("/" + AdConfigApi.AD_CONFIG_PATH, server.takeRequest(1, TimeUnit.SECONDS)!!.path)
        assertEquals(2, config.retryCount)
        // a position on the bypass list always shows; with a show rate of 0 no other does
        assertTrue(config.shouldShow("splash"))
        assertFalse(config.shouldShow("insert"))
        // Being on the bypass list does not put splash on the white list.
        assertFalse(config.isInWhiteList("splash"))
    }
}
