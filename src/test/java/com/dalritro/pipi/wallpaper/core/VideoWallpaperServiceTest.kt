/*
 * Checks WallPaperModuleHelper.applyVideoWallpaper and VideoWallpaperService together. A missing
 * file starts nothing, while an existing one starts the picker with the caller's request code. The
 * service's engine then prepares an ExoPlayer on surface creation and plays or pauses it as its
 * visibility changes.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.testing.EngineHost
import com.google.android.exoplayer2.ExoPlayer
import java.io.File
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Setting a downloaded video as live wallpaper: the picker is asked for this service, whose engine plays the video while visible. */
@RunWith(RobolectricTestRunner::class)
class VideoWallpaperServiceTest {

    @Test
    fun videoIsOfferedToThePickerAndPlaysWhileVisible() {
        SPUtils.getInstance().clear() // the store outlives a test (SPUtils keeps it); all keys are the hidden ""
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Sixty-four zero bytes are enough for the file to exist on disk.
        val video = File(activity.cacheDir, "wall.mp4").apply { writeBytes(ByteArray(64)) }
        // Registers the path with Robolectric's media player shadow, with a duration of 5000 ms
        // and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.path), ShadowMediaPlayer.MediaInfo(5000, 0))
        // a video not on disk sets nothing
        WallPaperModuleHelper.applyVideoWallpaper(WallPaperBean().apply { id = 1; localPathBean = LocalPathBean("/none.mp4") }, activity, 7)
        // No picker request was started for the missing file.
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)

        WallPaperModuleHelper.applyVideoWallpaper(WallPaperBean().apply { id = 8; localPathBean = LocalPathBean(video.path) }, activity, 7)
        val request = shadowOf(activity).nextStartedActivityForResult
        // The request code 7 passed to applyVideoWallpaper comes back unchanged.
        assertEquals(7, request.requestCode)
        assertTrue(request.intent.extras!!.keySet().any {
            request.intent.extras!!.get(it) == ComponentName(activity, VideoWallpaperService::class.java) })

        val service = Robolectric.setupService(VideoWallpaperService::class.java)
        val engine = service.onCreateEngine() as VideoWallpaperService.WallpaperEngine
        EngineHost.attach(engine)
        // The calls follow the system's order: onCreate before onSurfaceCreated.
        engine.onCreate(engine.surfaceHolder)
        engine.onSurfaceCreated(engine.surfaceHolder)
        // Idling lets the player's preparation reach the ready state.
        shadowOf(Looper.getMainLooper()).idle()
        // The player is read by reflection from the private field named mediaPlayer, so renaming
        // that field breaks this test.
        val player = engine.javaClass.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(engine) as ExoPlayer
        assertEquals(ExoPlayer.STATE_READY, player.playbackState)
        engine.onVisibilityChanged(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(player.isPlaying)
        // Going invisible must stop playback once the looper has run.
        engine.onVisibilityChanged(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(player.isPlaying)
    }
}
