/*
 * Checks the camera engine of TransparentWallpaperService2: once its surface and GL callbacks have
 * run, its CameraRenderer previews, and hiding the wallpaper stops the preview.
 */
package com.dalritro.pipi.wallpaper.transparent

import com.dalritro.pipi.wallpaper.testing.EngineHost
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.CameraRenderer

@RunWith(RobolectricTestRunner::class)
class TransparentWallpaperTest {

    /** The see-through wallpaper shows the camera while visible and lets the camera go when hidden. */
    @Test
    fun engineShowsCameraAndReleasesItWhenHidden() {
        val service = Robolectric.setupService(TransparentWallpaperService2::class.java)
        val engine = service.onCreateEngine() as TransparentWallpaperService2.CameraEngine
        EngineHost.attach(engine)
        engine.onSurfaceCreated(engine.surfaceHolder)
        // The renderer is a private field read by reflection; it may be null, so the test first
        // asserts that the engine made one.
        val renderer = engine.javaClass.getDeclaredField("renderer").apply { isAccessible = true }
            .get(engine) as CameraRenderer?
        assertNotNull(renderer)
        // The test calls the GL callbacks itself, with null GL arguments, in creation-then-size
        // order.
        renderer!!.onSurfaceCreated(null, null)
        renderer.onSurfaceChanged(null, 1080, 1920)
        assertTrue(renderer.isPreviewing)
        engine.onVisibilityChanged(false)
        assertFalse(renderer.isPreviewing)
    }
}
