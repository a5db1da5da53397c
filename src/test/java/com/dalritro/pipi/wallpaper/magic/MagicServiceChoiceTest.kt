package com.dalritro.pipi.wallpaper.magic

import android.graphics.Bitmap
import android.graphics.Color
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import com.dalritro.pipi.wallpaper.testing.EngineHost
import com.dalritro.pipi.wallpaper.testing.GlTextureShadow
import com.dalritro.pipi.wallpaper.testing.RealServices
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.LocalStore
import unnamed.MagicPermissionHelper
import unnamed.MagicRenderer2

/**
 * The magic wallpaper draws what was chosen: the picture the make page saved and the element's downloaded material
 * are the textures its renderer hands to GL (the test plays the GL thread's part: this host has no EGL).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class, shadows = [GlTextureShadow::class, GlTextureShadow.Names::class])
class MagicServiceChoiceTest {

    companion object {
        @JvmField
        @ClassRule
        val services = RealServices(offline = true)
    }

    @Test
    fun engineDrawsTheChosenPictureAndElement() {
        assertEquals(listOf(Color.RED, Color.BLUE), texturesAfterChoosing("71", Color.RED, "901", Color.BLUE))
        assertEquals(listOf(Color.GREEN, Color.YELLOW), texturesAfterChoosing("72", Color.GREEN, "902", Color.YELLOW))
    }

    private fun texturesAfterChoosing(wallpaperId: String, picture: Int, materialNo: String, material: Int): List<Int> {
        // as the make page saves its picture and MagicBeanDownloadTask the element, then the wallpaper is set
        LocalStore.saveBitmap(solid(picture), WallPaperModuleHelper.getSaveDir(), wallpaperId)
        LocalStore.saveBitmap(solid(material), WallPaperModuleHelper.elementMaterialPath(), materialNo)
        MagicPermissionHelper.saveMagicInfo(wallpaperId, materialNo)
        MagicPermissionHelper.onWallpaperSet()

        GlTextureShadow.uploaded.clear()
        val engine = Robolectric.setupService(MagicService::class.java).onCreateEngine() as MagicService.MagicEngine
        EngineHost.attach(engine)
        engine.onSurfaceCreated(engine.surfaceHolder)
        val renderer = engine.javaClass.getDeclaredField("renderer").apply { isAccessible = true }.get(engine) as MagicRenderer2
        renderer.onSurfaceCreated(null, null)
        renderer.onSurfaceChanged(null, 1080, 1920)
        renderer.onTouchMove(500f, 900f)
        renderer.onDrawFrame(null)
        return GlTextureShadow.uploaded.toList()
    }

    private fun solid(color: Int) = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
}
