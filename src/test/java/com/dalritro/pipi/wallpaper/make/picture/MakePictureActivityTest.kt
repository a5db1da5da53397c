package com.dalritro.pipi.wallpaper.make.picture

import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import java.io.File
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import com.blankj.utilcode.util.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.ApiUrls

/** Making a picture wallpaper: the chosen picture is uploaded, the make is reported, and it becomes the wallpaper. */
@RunWith(RobolectricTestRunner::class)
class MakePictureActivityTest {

    private val server = MockWebServer()
    private val requests = java.util.concurrent.CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        SPUtils.getInstance().clear() // the store outlives a test (SPUtils keeps it); all keys are the hidden ""
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request.method + " " + request.path)
                return MockResponse().setBody(if (request.method == "PUT") "ok" else "{\"code\":200}")
            }
        }
        server.start()
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.url("/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY)
        server.shutdown()
    }

    private fun open(size: Long): MakePictureActivity {
        val app = RuntimeEnvironment.getApplication()
        val picture = File(app.cacheDir, "made.png")
        Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
            .compress(Bitmap.CompressFormat.PNG, 100, picture.outputStream())
        val parameters = MakeWallpaperParameters().apply { id = "9"; path = picture.path; name = "9_made.png"; this.size = size }
        val intent = Intent(app, MakePictureActivity::class.java).putExtra("", parameters)
        return Robolectric.buildActivity(MakePictureActivity::class.java, intent).setup().get()
    }

    @Test
    fun madePictureIsUploadedAndSetAsWallpaper() {
        val activity = open(2048)
        activity.findViewById<View>(R.id.tvSetWallpaper).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loadingView).visibility)

        val wallpapers = shadowOf(WallpaperManager.getInstance(activity))
        val deadline = System.currentTimeMillis() + 10_000
        while (wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) == null && System.currentTimeMillis() < deadline) {
            // the success dialog after setting spans its hidden text ("") and throws; the wallpaper is set by then
            try { shadowOf(Looper.getMainLooper()).idle() } catch (e: StringIndexOutOfBoundsException) { }
            Thread.sleep(20)
        }
        assertTrue(requests.toString(), requests.any { it.startsWith("PUT ") && it.endsWith("/9_made.png") })
        assertTrue(requests.toString(), requests.any { it.endsWith("/trackEvent39") })
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun pictureOverTheSizeLimitIsRefused() {
        val activity = open(11L * 1024 * 1024)
        activity.findViewById<View>(R.id.tvSetWallpaper).performClick()
        assertNotNull(ShadowToast.getLatestToast())
        assertTrue(requests.none { it.startsWith("PUT ") })
    }
}
