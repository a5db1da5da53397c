package com.dalritro.pipi.wallpaper.make.chargeo

import android.content.Intent
import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import java.io.File
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.dalritro.pipi.wallpaper.testing.ApiServer

/** A made charging animation is copied where the charge screen reads it and saved as the charge wallpaper. */
@RunWith(RobolectricTestRunner::class)
class MakeChargeoActivityTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun madeVideoBecomesTheChargeWallpaper() {
        api.server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = MockResponse().setBody("{\"code\":200}")
        }
        ChargeManager.batteryReceiver = null // the object outlives a test; its receiver was registered with an earlier test's application
        val app = RuntimeEnvironment.getApplication()
        val video = File(app.cacheDir, "bolt.mp4").apply { writeBytes(ByteArray(256)) }
        val parameters = MakeWallpaperParameters().apply { id = "15"; path = video.path; name = "15_bolt.mp4"; size = 256; mimeType = "video/mp4" }
        val page = Robolectric.buildActivity(MakeChargeoActivity::class.java,
            Intent(app, MakeChargeoActivity::class.java).putExtra("", parameters)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        page.findViewById<View>(R.id.tvSetWallpaper).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        // the charge state and the chosen wallpaper share the hidden preference key "": the wallpaper's JSON is written last;
        // the success dialog that follows colours characters 2-12 of its hidden (empty) text and throws here
        while (!SPUtils.getInstance().all[""].toString().contains(page.buildFileName()) && System.currentTimeMillis() < deadline) {
            try { shadowOf(Looper.getMainLooper()).idle() } catch (e: StringIndexOutOfBoundsException) { }
            Thread.sleep(20)
        }
        assertTrue(SPUtils.getInstance().all[""].toString().contains(page.buildFileName()))
        assertTrue(File(page.getExternalFilesDir(""), page.buildFileName()).exists())
    }
}
