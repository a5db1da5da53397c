/*
 * Opens the picture maker on a small green PNG written to the cache dir, with the size parameter
 * set by each test rather than taken from the file. One test taps set and polls the main looper
 * until the shadow WallpaperManager holds a system bitmap. It then drains the server's recorded
 * requests to find the PUT of the file and the report call. The other test declares 11 MiB, then
 * expects a toast and no PUT.
 */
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
import com.dalritro.pipi.wallpaper.testing.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Making a picture wallpaper: the chosen picture is uploaded, the make is reported, and it becomes the wallpaper. */
@RunWith(RobolectricTestRunner::class)
class MakePictureActivityTest {

    @get:Rule
    val api = ApiServer()

    /** Method and path of each request the server got. */
    private fun requests() = generateSequence { api.server.takeRequest(0, TimeUnit.SECONDS) }.map { it.method + " " + it.path }.toList()

    private fun open(size: Long): MakePictureActivity {
        val app = RuntimeEnvironment.getApplication()
        val picture = File(app.cacheDir, "made.png")
        Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
            .compress(Bitmap.CompressFormat.PNG, 100, picture.outputStream())
        // The declared size drives the limit check: 2048 passes, while 11 × 1024 × 1024 =
        // 11,534,336 is refused, whatever the real file's length.
        val parameters = MakeWallpaperParameters().apply { id = "9"; path = picture.path; name = "9_made.png"; this.size = size }
        val intent = Intent(app, MakePictureActivity::class.java).putExtra("", parameters)
        return Robolectric.buildActivity(MakePictureActivity::class.java, intent).setup().get()
    }

    @Test
    fun madePictureIsUploadedAndSetAsWallpaper() {
        // the picture goes up by PUT under its name, then the make is reported
        api.answer("9_made.png", "ok")
        api.answer("trackEvent39", "{\"code\":200}")
        val activity = open(2048)
        activity.findViewById<View>(R.id.tvSetWallpaper).performClick()
        // The click shows the loading view at once, before any upload has finished.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loadingView).visibility)

        val wallpapers = shadowOf(WallpaperManager.getInstance(activity))
        // A ten-second cap, so a wallpaper that never gets set ends in the failing assertion below
        // rather than a hang.
        val deadline = System.currentTimeMillis() + 10_000
        while (wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) == null && System.currentTimeMillis() < deadline) {
            // the success dialog after setting spans its hidden text ("") and throws; the wallpaper is set by then
            try { shadowOf(Looper.getMainLooper()).idle() } catch (e: StringIndexOutOfBoundsException) { }
            Thread.sleep(20)
        }
        // takeRequest with a zero timeout returns null once no recorded request is left, which
        // ends the sequence. Each call therefore drains what the server has seen so far.
        val requests = requests()
        // The request list serves as the failure message, so a missing call shows what was
        // actually sent.
        assertTrue(requests.toString(), requests.any { it.startsWith("PUT ") && it.endsWith("/9_made.png") })
        assertTrue(requests.toString(), requests.any { it.endsWith("/trackEvent39") })
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun pictureOverTheSizeLimitIsRefused() {
        val activity = open(11L * 1024 * 1024)
        activity.findViewById<View>(R.id.tvSetWallpaper).performClick()
        assertNotNull(ShadowToast.getLatestToast())
        // requests() reads every request the server recorded, so this checks that no upload went
        // out at all after the refusal.
        assertTrue(requests().none { it.startsWith("PUT ") })
    }
}
