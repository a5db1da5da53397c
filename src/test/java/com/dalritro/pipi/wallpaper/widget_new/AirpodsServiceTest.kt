package com.dalritro.pipi.wallpaper.widget_new

import android.content.Intent
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.testing.RealServices
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The AirPods pop-up service, on the program's own application: once started it stays in front with the shared
 * notification service and listens on the application for Bluetooth connections, until it is stopped. (The
 * Bluetooth actions and the battery method it reads are hidden strings, so no connection reaches the pop-up here.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class AirpodsServiceTest {

    companion object {
        @JvmField
        @ClassRule
        val services = RealServices(offline = true)
    }

    @Test
    fun listensForBluetoothWhileRunning() {
        val app = RuntimeEnvironment.getApplication()
        val listening = { shadowOf(app).registeredReceivers.count { it.broadcastReceiver is AirpodsService.BluetoothConnectReceiver } }
        MyForegroundService.isRunning = false
        shadowOf(app).clearStartedServices()

        val service = Robolectric.buildService(AirpodsService::class.java).create()
        assertEquals(1, listening())
        assertEquals(MyForegroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // a broadcast without a device leaves it listening
        app.sendBroadcast(Intent(""))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(1, listening())

        service.destroy()
        assertEquals(0, listening())
    }
}
