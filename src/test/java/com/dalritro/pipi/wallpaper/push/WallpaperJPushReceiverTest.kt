package com.dalritro.pipi.wallpaper.push

import android.os.Looper
import cn.jpush.android.api.CustomMessage
import com.dalritro.pipi.wallpaper.testing.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.EventTracker2
import java.util.concurrent.TimeUnit

/**
 * The push receiver reports the device's registration to the server; a custom message without extras is
 * dropped. A custom message can't become a notification here: its type and text are read under the same hidden
 * JSON key (""), and the notification manager comes from getSystemService("").
 */
@RunWith(RobolectricTestRunner::class)
class WallpaperJPushReceiverTest {
    @get:Rule
    val api = ApiServer() // also clears the report's success, stored under the hidden key ""
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun registrationIsReportedAndAnEmptyMessageIsDropped() {
        api.answer("trackKeyedEvent", "{}")
        val receiver = WallpaperJPushReceiver()
        receiver.onRegister(app, "reg-1")
        api.waitFor { api.called("trackKeyedEvent") } // the rule records the call just after the server queues it
        val report = api.server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/" + EventTracker2.PATH_PREFIX + "trackKeyedEvent", report.path)
        assertTrue(api.bodyOf("trackKeyedEvent").contains("\"eventName\":\"pushRegistration\""))
        shadowOf(Looper.getMainLooper()).idle()

        receiver.onMessage(app, CustomMessage().apply { extra = "" })
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(1, api.server.requestCount)
    }
}
