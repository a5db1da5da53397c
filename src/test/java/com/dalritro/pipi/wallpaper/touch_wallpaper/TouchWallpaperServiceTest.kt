package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.graphics.Bitmap
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import com.dalritro.pipi.wallpaper.testing.EngineHost
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.TouchWallpaperManager

/** The touch wallpaper set on the desktop: its engine loads the wallpaper's two layers and ripples under a finger. */
@RunWith(RobolectricTestRunner::class)
class TouchWallpaperServiceTest {

    @Test
    fun engineLoadsTheDesktopWallpaperLayers() {
        val bean = TouchWallpaperBean().apply { id = "42" }
        // the cache path starts at MainApplication's cache dir, null on the plain test Application: the layers
        // land under the working directory and are removed at the end
        val layers = listOf(true, false).map { File(TouchWallpaperRenderer.layerPath(bean, it)) }
        layers.forEach { file ->
            file.parentFile?.mkdirs()
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.PNG, 100, file.outputStream())
        }
        TouchWallpaperManager.updateDesktopWallpaperBean(bean)

        val service = Robolectric.setupService(TouchWallpaperService::class.java)
        val engine = service.onCreateEngine() as TouchWallpaperService.MagicEngine
        EngineHost.attach(engine)
        engine.onSurfaceCreated(engine.surfaceHolder)
        val renderer = engine.javaClass.getDeclaredField("renderer").apply { isAccessible = true }
            .get(engine) as TouchWallpaperRenderer
        renderer.onSurfaceCreated(null, null)
        renderer.onSurfaceChanged(null, 1080, 1920)
        assertTrue(renderer.isReady)
        val now = SystemClock.uptimeMillis()
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300f, 400f, 0))
        renderer.onDrawFrame(null)
        layers.forEach { it.delete() }
        layers[0].parentFile?.delete()
    }
}
