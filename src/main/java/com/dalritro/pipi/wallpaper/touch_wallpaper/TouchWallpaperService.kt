/*
 * Runs a live wallpaper drawn by a TouchWallpaperRenderer through a GLSurfaceView that renders
 * into the wallpaper engine's own surface. The engine builds the renderer and view when the
 * surface is created. Touches become plain coordinates queued onto the GL thread as move or up
 * calls, and visibility changes pause or resume rendering.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder

open class TouchWallpaperService : WallpaperService() {

    /**
     * Holds the most recently created engine; each onCreateEngine call replaces it.
     */
    private var engine: MagicEngine? = null

    override fun onCreateEngine(): Engine {
        this.engine = MagicEngine()
        return this.engine!!
    }

    inner class MagicEngine : Engine() {
        private var renderer: TouchWallpaperRenderer? = null
        private var surfaceView: TouchSurfaceView? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // A new renderer and view are built on every surface creation, replacing any earlier
            // pair.
            renderer = TouchWallpaperRenderer(applicationContext, TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER)
            surfaceView = TouchSurfaceView(applicationContext).apply {
                // The GLES 2 client version must be set before setRenderer, which starts the GL
                // thread.
                setEGLContextClientVersion(2)
                setRenderer(renderer!!)
            }
        }

        override fun onTouchEvent(event: MotionEvent) {
            super.onTouchEvent(event)
            // Only down, move and up are handled; other actions such as cancel are ignored, so the
            // renderer gets no up call for them.
            when (event.action) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE -> {
                    // 事件在回调返回后被回收，坐标先取出再交给 GL 线程
                    val x = event.x
                    val y = event.y
                    surfaceView!!.queueEvent {
                        try {
                            renderer?.onTouchMove(x, y)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    surfaceView!!.queueEvent {
                        renderer?.onTouchUp()
                    }
                }
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        inner class TouchSurfaceView : GLSurfaceView {
            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            // Draw into the wallpaper engine's surface instead of the view's own one
            override fun getHolder(): SurfaceHolder {
                return surfaceHolder
            }
        }
    }
}
