/*
 * Two checks on the live wallpapers. The first asks the package manager for every service that
 * answers the wallpaper service action. It checks that the six expected class names are among
 * them, and that each service found requires BIND_WALLPAPER and has a nonzero wallpaper metadata
 * value. The second drives a MagicService engine by hand with a down, move and up touch, then
 * waits up to five seconds for the renderer to hold 12 particles. Finally it hides the engine and
 * steps the renderer 60 times, expecting every particle to be gone.
 */
package com.dalritro.pipi.wallpaper.magic

import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import android.service.wallpaper.WallpaperService
import android.view.MotionEvent
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.MagicRenderer2

@RunWith(RobolectricTestRunner::class)
class LiveWallpaperServicesTest {

    /** Every wallpaper service the manifest offers the picker is bound with BIND_WALLPAPER and has its info xml. */
    @Test
    fun wallpaperServicesAreDeclaredForThePicker() {
        val pm = RuntimeEnvironment.getApplication().packageManager
        val services = pm.queryIntentServices(Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA)
            .map { it.serviceInfo }
        // Services are compared by their simple class name, so the package each one sits in does
        // not matter.
        val names = services.map { it.name.substringAfterLast('.') }.toSet()
        assertTrue(names.toString(), names.containsAll(listOf("MagicService", "TransparentWallpaperService2", "ImgWallpaperService",
            "VideoWallpaperService", "LandingService", "TouchWallpaperService")))
        services.forEach {
            assertEquals(it.name, "android.permission.BIND_WALLPAPER", it.permission)
            // Bundle.getInt returns 0 when the key is missing, so a nonzero value means the
            // metadata entry is present.
            assertTrue(it.name, it.metaData.getInt(WallpaperService.SERVICE_META_DATA) != 0)
        }
    }

    /** The magic engine draws through its GL surface: touches reach the renderer as sparks, visibility pauses it. */
    @Test
    fun magicEngineTurnsTouchesIntoSparks() {
        val service = Robolectric.setupService(MagicService::class.java)
        val engine = service.onCreateEngine() as MagicService.MagicEngine
        engine.onSurfaceCreated(engine.surfaceHolder)
        engine.onVisibilityChanged(true)
        val now = SystemClock.uptimeMillis()
        // All three events share one timestamp. Only the action and the position change, moving
        // from (100, 200) to (120, 220).
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 200f, 0))
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 120f, 220f, 0))
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 120f, 220f, 0))
        val field = engine.javaClass.getDeclaredField("renderer").apply { isAccessible = true }
        // The private renderer field is read by reflection as nullable, and assertNotNull guards
        // the !! used afterwards.
        val renderer = field.get(engine) as MagicRenderer2?
        assertNotNull(renderer)
        val deadline = System.currentTimeMillis() + 5000
        // Polls every 20 ms instead of reading once, so particles that arrive after the touches
        // are still counted. The loop ends as soon as 12 are present, or after 5000 ms.
        while (renderer!!.particleCount() < 12 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(12, renderer.particleCount())
        engine.onVisibilityChanged(false)
        // sparks fall and fade out frame by frame
        repeat(60) { renderer.step() }
        assertEquals(0, renderer.particleCount())
    }
}
