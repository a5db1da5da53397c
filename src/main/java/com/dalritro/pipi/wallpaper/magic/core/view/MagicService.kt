/*
 * Runs a live wallpaper drawn with OpenGL ES 2.0 by a MagicRenderer2 that renders through a
 * GLSurfaceView whose surface holder is the wallpaper engine's own. When the engine's surface is
 * created, it builds the renderer and the view. Touches are then queued onto the GL thread and
 * passed to the renderer, and visibility changes pause or resume that thread. onTouchEvent
 * requires onSurfaceCreated to have run first, because it uses surfaceView with !!.
 */
package com.dalritro.pipi.wallpaper.magic.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import unnamed.MagicRenderer2

class MagicService : WallpaperService() {

    /**
     * Each call to onCreateEngine replaces this with the newest engine.
     */
    private var mCurrentEngine: MagicEngine?= null

    override fun onCreateEngine(): Engine {
        val engine = MagicEngine()
        mCurrentEngine = engine
        return engine
    }

    inner class MagicEngine : Engine() {

        private var renderer: MagicRenderer2?= null
        private var surfaceView: MagicSurfaceView?= null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            renderer = MagicRenderer2(applicationContext)
            surfaceView = MagicSurfaceView(applicationContext)
            // GLSurfaceView requires the client version to be set before setRenderer, which also
            // starts the render thread.
            surfaceView!!.setEGLContextClientVersion(2)
            surfaceView!!.setRenderer(renderer)
        }

        private fun handleTouchUp(engine: MagicEngine) {
            engine.renderer?.onTouchUp()
        }

        private fun handleTouchMove(engine: MagicEngine, event: MotionEvent) {
            engine.renderer?.onTouchMove(event.x, event.y)
        }

        override fun onTouchEvent(motionEvent: MotionEvent) {
            super.onTouchEvent(motionEvent)
            // DOWN and MOVE both send coordinates, so a tap gives the renderer a position even if
            // the finger never moves. Other actions, such as CANCEL, are dropped.
            when (motionEvent.action) {
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_DOWN -> {
                    // queueEvent runs the lambda on the GL thread, so renderer state changes in
                    // step with drawing. Here `this` is the engine.
                    surfaceView!!.queueEvent { handleTouchMove(this, motionEvent) }
                }
                MotionEvent.ACTION_UP -> {
                    surfaceView!!.queueEvent { handleTouchUp(this) }
                }
                else -> { }
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                // Pausing when hidden stops the render loop. Resuming restarts it.
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        inner class MagicSurfaceView : GLSurfaceView {
            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            // Draw into the wallpaper engine's surface instead of the view's own
            override fun getHolder(): SurfaceHolder {
                return this@MagicEngine.getSurfaceHolder()
            }
        }

    }

}
