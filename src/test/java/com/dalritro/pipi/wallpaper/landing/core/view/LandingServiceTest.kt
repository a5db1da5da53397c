/*
 * Saves an element group through LandingWallpaperConfig, then drives a LandingService engine and
 * its renderer by hand, calling the surface and frame callbacks directly. Reflection reaches the
 * engine's private renderer field and the renderer's points field. The test counts the points,
 * then checks that each one moved down by more than 500 after 600 frames.
 */
package com.dalritro.pipi.wallpaper.landing.core.view

import android.opengl.GLSurfaceView
import com.dalritro.pipi.wallpaper.home.bean.LandingElementBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.testing.EngineHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.LandingWallpaperConfig
import unnamed.ViewPoint

/** The landing wallpaper: the saved element group's elements fall and come to rest at the bottom of the screen. */
@RunWith(RobolectricTestRunner::class)
class LandingServiceTest {

    @Test
    fun savedElementsFallToTheBottom() {
        LandingWallpaperConfig.setElementGroup(LandingElementGroupBean().apply {
            // elementTotal is 5 while only two elements are listed. The point count asserted below
            // matches elementTotal, not the list size.
            elementTotal = 5
            elements = arrayListOf(LandingElementBean().apply { materialNo = "1" }, LandingElementBean().apply { materialNo = "2" })
        })
        // The group is persisted before the service starts, so the engine can read the saved
        // group.
        LandingWallpaperConfig.persistGroup()

        val service = Robolectric.setupService(LandingService::class.java)
        val engine = service.onCreateEngine() as LandingService.LandingEngine
        EngineHost.attach(engine)
        engine.onSurfaceCreated(engine.surfaceHolder)
        val renderer = engine.javaClass.getDeclaredField("renderer").apply { isAccessible = true }.get(engine) as GLSurfaceView.Renderer
        renderer.onSurfaceCreated(null, null)
        // The GL arguments are null because the test calls these callbacks itself. The 1080 by
        // 1920 size is the screen the points fall within.
        renderer.onSurfaceChanged(null, 1080, 1920)
        @Suppress("UNCHECKED_CAST")
        val points = renderer.javaClass.getDeclaredField("points").apply { isAccessible = true }.get(renderer) as List<ViewPoint>
        assertEquals(5, points.size)
        val start = points.map { it.posY }
        repeat(600) { renderer.onDrawFrame(null) }
        // posY grows downward, so each point's final posY must exceed its own starting value by
        // more than 500.
        points.forEachIndexed { i, p -> assertTrue("element $i fell", p.posY > start[i] + 500) }
    }
}
