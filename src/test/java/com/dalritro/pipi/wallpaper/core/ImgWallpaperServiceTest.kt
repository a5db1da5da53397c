/*
 * Covers ImgWallpaperService end to end. applyWallpaper asks the live-wallpaper picker for this
 * service through a result request. An engine created from a started service then draws the
 * offered picture onto the surface holder it is given. BitmapHolder hands the engine a canvas over
 * a bitmap, so the drawing can be read back.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.Activity
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.view.Surface
import android.view.SurfaceHolder
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.testing.EngineHost
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import com.blankj.utilcode.util.ScreenUtils

/** Setting a picture as live wallpaper: the picker is asked for this service, whose engine then draws the picture. */
@RunWith(RobolectricTestRunner::class)
class ImgWallpaperServiceTest {

    /** A surface holder as the system hands the engine: it draws into a bitmap, and keeps the canvas. */
    private class BitmapHolder(val bitmap: Bitmap) : SurfaceHolder {
        /**
         * One canvas serves the holder's whole lifetime, so the test reads the same shadow canvas
         * the engine drew on.
         */
        val canvas = Canvas(bitmap)
        override fun lockCanvas(): Canvas = canvas
        override fun lockCanvas(dirty: Rect?): Canvas = canvas
        /**
         * Posting does nothing, because the pixels are already in the bitmap.
         */
        override fun unlockCanvasAndPost(canvas: Canvas?) {}
        override fun addCallback(callback: SurfaceHolder.Callback?) {}
        override fun removeCallback(callback: SurfaceHolder.Callback?) {}
        override fun isCreating() = false
        override fun setType(type: Int) {}
        override fun setFixedSize(width: Int, height: Int) {}
        override fun setSizeFromLayout() {}
        override fun setFormat(format: Int) {}
        override fun setKeepScreenOn(screenOn: Boolean) {}
        override fun getSurface(): Surface? = null
        /**
         * The frame is the bitmap's own size: 100 by 100 in the first test, the screen size in the
         * second.
         */
        override fun getSurfaceFrame() = Rect(0, 0, bitmap.width, bitmap.height)
    }

    @Test
    fun pictureIsOfferedToThePickerAndDrawnByTheEngine() {
        val app = RuntimeEnvironment.getApplication()
        val picture = File(app.cacheDir, "wall.png")
        Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .compress(Bitmap.CompressFormat.PNG, 100, picture.outputStream())
        val bean = WallPaperBean().apply { id = 3; localPathBean = LocalPathBean(picture.path) }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        ImgWallpaperService.applyWallpaper(activity, bean)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ImgWallpaperService.REQUEST_CODE, request.requestCode)
        // The component is found by type among all the extras, whatever key the picker intent
        // uses.
        assertEquals(ComponentName(app, ImgWallpaperService::class.java),
            request.intent.extras!!.keySet().map { request.intent.extras!!.get(it) }.first { it is ComponentName })

        val service = Robolectric.setupService(ImgWallpaperService::class.java)
        val engine = service.onCreateEngine()
        EngineHost.attach(engine)
        val holder = BitmapHolder(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
        // Drawing happens on surface creation alone, with no visibility change before it.
        engine.onSurfaceCreated(holder)
        // Robolectric's legacy canvas records what was drawn
        assertTrue(shadowOf(holder.canvas).description, shadowOf(holder.canvas).description.contains(picture.path))
    }

    /** A picture wider than the screen fills its height and is shown centred: its middle third lands in the screen's middle. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun widePictureIsDrawnCentred() {
        val app = RuntimeEnvironment.getApplication()
        val picture = File(app.cacheDir, "wide.png")
        val width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()
        Bitmap.createBitmap(3 * width, height, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.RED)
            // Only the middle third, x from width to 2 * width, turns green; both outer thirds
            // stay red.
            Canvas(this).apply { clipRect(width, 0, 2 * width, height); drawColor(Color.GREEN) }
        }.compress(Bitmap.CompressFormat.PNG, 100, picture.outputStream())
        // The engine below is expected to draw this picture, so the picture is offered first.
        ImgWallpaperService.applyWallpaper(Robolectric.buildActivity(Activity::class.java).setup().get(),
            WallPaperBean().apply { id = 4; localPathBean = LocalPathBean(picture.path) })

        val engine = Robolectric.setupService(ImgWallpaperService::class.java).onCreateEngine()
        EngineHost.attach(engine)
        // NATIVE graphics mode lets getPixel read real pixels, unlike the recorded canvas in the
        // first test.
        val screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        engine.onSurfaceCreated(BitmapHolder(screen))
        // Worked case: the picture is as tall as the screen, so it keeps scale 1, and centring
        // shifts it left by width. The screen's middle, x = width / 2, then shows picture x = 1.5
        // * width, which lies inside the green third.
        assertEquals(Color.GREEN, screen.getPixel(width / 2, height / 2))
    }
}
