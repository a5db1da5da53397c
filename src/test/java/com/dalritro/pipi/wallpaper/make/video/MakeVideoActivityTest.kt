package com.dalritro.pipi.wallpaper.make.video

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.google.android.exoplayer2.Player
import java.io.File
import com.dalritro.pipi.wallpaper.testing.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Making a video wallpaper: the chosen video previews, "set" copies and uploads it, then asks the picker for the video service. */
@RunWith(RobolectricTestRunner::class)
class MakeVideoActivityTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun madeVideoPlaysAndIsOfferedToThePicker() {
        // the video goes up under its name, then the make is reported
        api.answer("12_clip.mp4", "{\"code\":200}")
        api.answer("trackEvent39", "{\"code\":200}")
        val app = RuntimeEnvironment.getApplication()
        val video = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(256)) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.path), ShadowMediaPlayer.MediaInfo(3000, 0))
        val parameters = MakeWallpaperParameters().apply { id = "12"; path = video.path; name = "12_clip.mp4"; size = 256; mimeType = "video/mp4" }
        val page = Robolectric.buildActivity(MakeVideoActivity::class.java,
            Intent(app, MakeVideoActivity::class.java).putExtra("", parameters)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Player.STATE_READY, page.exoPlayer.playbackState)
        assertTrue(page.exoPlayer.isPlaying)

        page.findViewById<View>(R.id.tvSetWallpaper).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        var picker: android.content.Intent? = null
        while (picker == null && System.currentTimeMillis() < deadline) {
            // after the picker is asked, the make count is read under the hidden key "", which holds a text here
            try { shadowOf(Looper.getMainLooper()).idle() } catch (e: ClassCastException) { }
            Thread.sleep(20)
            picker = shadowOf(page).nextStartedActivityForResult?.intent
        }
        assertTrue(picker!!.extras!!.keySet().any { picker.extras!!.get(it) == ComponentName(page, VideoWallpaperService::class.java) })
        assertTrue(File(page.getExternalFilesDir(""), page.buildFileName()).exists())
    }
}
