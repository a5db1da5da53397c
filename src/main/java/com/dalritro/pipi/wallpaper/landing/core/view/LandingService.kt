/*
 * A live wallpaper service whose engine drives an OpenGL ES 2.0 renderer through a GLSurfaceView
 * subclass that draws onto the engine's own surface. Each surface creation builds a new renderer
 * and view. Visibility changes pause or resume that view's rendering.
 */
package com.dalritro.pipi.wallpaper.landing.core.view

import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import unnamed.WallpaperRenderer

class LandingService : WallpaperService() {
    private var landingEngine: LandingEngine? = null

    override fun onCreateEngine(): Engine {
        // Each call replaces the stored reference, so only the latest engine is kept.
        this.landingEngine = LandingEngine()
        return this.landingEngine!!
    }

    inner class LandingEngine : Engine() {
        private var surfaceView: LandingSurfaceView? = null
        private var renderer: WallpaperRenderer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            renderer = WallpaperRenderer(applicationContext)
        surfaceView=LandingSurfaceView(applicationContext).apply {
            // GLSurfaceView requires the client version to be set before setRenderer.
            setEGLContextClientVersion(2)
            setRenderer(renderer)
        }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // Before the first onSurfaceCreated, surfaceView is null and the call is skipped.
            if (visible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        inner class LandingSurfaceView : GLSurfaceView {
            constructor(context: android.content.Context?) : super(context)
            constructor(context: android.content.Context?, attrs: android.util.AttributeSet?) : super(context, attrs)

            // Render into the wallpaper engine's surface instead of the view's own
            override fun getHolder(): SurfaceHolder {
                return surfaceHolder
            }
        }
    }

}
