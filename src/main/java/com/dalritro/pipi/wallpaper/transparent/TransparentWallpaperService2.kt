/*
 * Runs a live wallpaper whose engine draws through a CameraRenderer on a GLSurfaceView that
 * renders into the engine's own surface. Rendering pauses and resumes with visibility, except in
 * preview.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.CameraRenderer
import unnamed.StringDecoder

class TransparentWallpaperService2 : WallpaperService() {
    private var engine: CameraEngine? = null

    override fun onCreate() {
        super.onCreate()
        Tag.logAndToast(StringDecoder.decode(""))
    }

    override fun onCreateEngine(): Engine {
        // Both service creation and each engine creation are reported through Tag.logAndToast.
        Tag.logAndToast(StringDecoder.decode(""))
        this.engine = CameraEngine()
        return this.engine!!
    }

    inner class CameraEngine : Engine() {
        private var engineView: CameraeEngineView? = null
        private var renderer: CameraRenderer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            engineView = CameraeEngineView(applicationContext).apply {
                setEGLContextClientVersion(2)
                // Created after the GLES 2 version is set and before setRenderer, with this view
                // as its second argument.
                renderer = CameraRenderer(applicationContext, this)
                setRenderer(renderer!!)
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            // Nothing happens before the surface exists or while the engine is a preview; on
            // hiding, the renderer pauses before the view.
            if (engineView == null || isPreview) return
            if (visible) engineView?.onResume() else {
                renderer?.pause()
                engineView?.onPause()
            }
        }

        inner class CameraeEngineView : GLSurfaceView {
            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            // Draw into the wallpaper engine's surface instead of the view's own one
            override fun getHolder(): SurfaceHolder {
                return surfaceHolder
            }
        }
    }
}
