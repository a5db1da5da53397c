package com.dalritro.pipi.wallpaper.push

import android.os.Looper
import cn.jpush.android.api.CustomMessage
import com.blankj.utilcode.util.SPUtils
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ApiUrls
import unnamed.EventTracker2
import java.util.concurrent.TimeUnit

/**
 * Q1: the push receiver reports the device's registration to the server; a custom message without extras is
 * dropped. A custom message can't become a notification here: its type and text are read under the same hidden
 * JSON key (""), and the notification manager comes from getSystemService("").
 */
@RunWith(RobolectricTestRunner::class)
class WallpaperJPushReceiverTest {
    private val server = MockWebServer()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server.start()
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.url("/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY)
        server.shutdown()
        // the report's success is stored under the hidden key ""
        SPUtils.getInstance().clear(true)
    }

    @Test
    fun registrationIsReportedAndAnEmptyMessageIsDropped() {
        server.enqueue(MockResponse().setBody("{}"))
        val receiver = WallpaperJPushReceiver()
        receiver.onRegister(app, "reg-1")
        val report = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/" + EventTracker2.PATH_PREFIX + "trackKeyedEvent", report.path)
        assertTrue(report.body.readUtf8().contains("\"eventName\":\"pushRegistration\""))
        shadowOf(Looper.getMainLooper()).idle()

        receiver.onMessage(app, CustomMessage().apply { extra = "" })
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(1, server.requestCount)
    }
}
