/*
 * Runs a bound service whose binder puts two overlay windows on screen through the WindowManager.
 * One is a full-screen, non-touchable layer drawn at 0.8 alpha. The other is an island-sized
 * window placed from a saved offset and scale. show() builds both views through
 * DesktopIslandManager and adds them, while resetViews() and release() remove them and clear the
 * state. viewState keeps show() from adding the views twice. The window manager and both layout
 * params are created lazily on first use and then reused by every later show().
 */
package com.dalritro.pipi.wallpaper.desktop.service

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.StringDecoder

class DesktopIslandServices : Service() {
    /**
     * Replaced by a new binder on every onBind; onDestroy releases only the binder held here at
     * that time.
     */
    var mBinder: DesktopIslandBinder? = null

    /**
     * Holds the overlay views and their show/hide state for clients bound to this service.
     */
    inner class DesktopIslandBinder : Binder() {

        /**
         * Resolved from the application context only the first time windowManager is read.
         */
        private val winManagerLazy = lazy {
            application.getSystemService(StringDecoder.decode("")) as WindowManager
        }

        /**
         * Built once and reused; show() overwrites its x, y, width and height on each call, so
         * values from an earlier show never carry over.
         */
        private val islandParamsLazy = lazy {
            createIslandLayoutParams()
        }

        private val wmParamsLazy = lazy {
            createBackgroundLayoutParams()
        }

        // 1 while the views are attached to the window manager, 0 otherwise
        private var viewState = 0
        var wallPaper: WallPaperBean? = null

        private val windowManager: WindowManager
            get() = winManagerLazy.value

        private val islandParams: WindowManager.LayoutParams
            get() = islandParamsLazy.value

        private val wmParams: WindowManager.LayoutParams
            get() = wmParamsLazy.value

        /**
         * Non-null only between a successful show() and the next resetViews().
         */
        private var islandView: ViewGroup? = null
        private var backgroundView: ViewGroup? = null

        // Applies the saved offset and scale (around the island's centre), or the default bounds if none is saved
        private fun computeIslandBounds(): DesktopIsLandBean {
            // Keeps the scaled box centred where the unscaled one would be. Example: with the
            // island at 531×108 px and a screen 1080 px wide, centredX is 274.5. At scale 1.5, x =
            // bean.x + 274.5 − 0.5·531/2 = bean.x + 141.75 and width = 796, so the centre stays at
            // bean.x + 540.
            val cache = DesktopIslandManager.getIslandBean()
                ?.let { bean ->
                    DesktopIsLandBean(
                        x = bean.x + (getCenteredX() - (bean.scale - 1f) * getIslandWidthPx() / 2f),
                        y = bean.y + (getBaseYPx() - (bean.scale - 1f) * getIslandHeightPx() / 2f),
                        width = (getIslandWidthPx() * bean.scale).toInt(),
                        height = (getIslandHeightPx() * bean.scale).toInt(),
                        scale = bean.scale
                    )
                }

            return cache
                ?: DesktopIsLandBean(
                    x = getCenteredX(),
                    y = getBaseYPx(),
                    width = getIslandWidthPx(),
                    height = getIslandHeightPx(),
                    scale = 1f
                )
        }

        private fun getCenteredX(): Float {
            // Centres a 177dp-wide box horizontally in screen pixels. For example, (1080 − 531) /
            // 2 = 274.5.
            return (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(177f)).toFloat() / 2f
        }

        private fun getBaseYPx(): Float {
            // Measured from the top edge, because both windows use START|TOP gravity.
            return ConvertUtils.dp2px(89f).toFloat()
        }

        private fun getIslandWidthPx(): Int {
            return ConvertUtils.dp2px(177f)
        }

        private fun getIslandHeightPx(): Int {
            return ConvertUtils.dp2px(36f)
        }

        fun getService(): DesktopIslandServices {
            return this@DesktopIslandServices
        }

        fun show() {
            try {
                if (isShowing()) return
                Tag.log(StringDecoder.decode(""))
                // Set before any addView call. If adding throws, the empty catch leaves the state
                // at 1, so later show() calls return early until resetViews() runs.
                viewState = 1
                islandView = DesktopIslandManager.createDateIslandView(applicationContext)
                // The view from createDateIslandView goes into the full-screen, touch-through
                // params.
                windowManager.addView(islandView, wmParams)
                backgroundView = DesktopIslandManager.createChargeIslandView(applicationContext)
                // Bounds are recomputed on every show, so a newly saved offset or scale takes
                // effect the next time the island is shown.
                windowManager.addView(
                    backgroundView, islandParams.apply {
                        computeIslandBounds().also { bean ->
                            x = bean.x.toInt()
                            y = bean.y.toInt()
                            width = bean.width
                            height = bean.height
                        }
                    }
                )
            } catch (e: Exception) {
            }
        }

        fun resetViews() {
            // The views are hidden before they are removed. Views that are already null are
            // skipped, so calling this again just resets the fields and the state.
            islandView?.visibility = View.GONE
            backgroundView?.visibility = View.GONE
            islandView?.let { view ->
                windowManager.removeView(view)
            }
            backgroundView?.let { view ->
                windowManager.removeView(view)
            }
            islandView = null
            backgroundView = null
            viewState = 0
        }

        /**
         * Called from onDestroy so that the overlay windows do not outlive the service.
         */
        fun release() {
            resetViews()
        }

        private fun isShowing() = viewState == 1
        private fun isHidden() = viewState == 0
    }

    /**
     * This is the full-screen layer. FLAG_NOT_TOUCHABLE lets every touch pass to whatever lies
     * beneath it, and its size comes from the screen size at the time the params are built.
     */
    private fun createBackgroundLayoutParams(): WindowManager.LayoutParams {
        val baseWindowFlags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_FULLSCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON

        return WindowManager.LayoutParams().apply {
            // TYPE_APPLICATION_OVERLAY is the overlay type required from API 26. Older versions
            // fall back to TYPE_PHONE.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            flags = baseWindowFlags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            format = PixelFormat.RGBA_8888
            alpha = 0.8f
            width = ScreenUtils.getScreenWidth()
            height = ScreenUtils.getScreenHeight()
            gravity = Gravity.START or Gravity.TOP
            x = 0
            y = 0
        }
    }

    /**
     * Unlike the full-screen params, this window can receive touches, and FLAG_NOT_TOUCH_MODAL
     * sends touches outside it to the windows behind. Its size and position are left unset here
     * and filled in by show().
     */
    private fun createIslandLayoutParams(): WindowManager.LayoutParams {
        val baseWindowFlags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_FULLSCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON

        return WindowManager.LayoutParams().apply {
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            flags = baseWindowFlags
            format = PixelFormat.RGBA_8888
            gravity = Gravity.START or Gravity.TOP
        }
    }

    /**
     * Each bind creates a fresh binder with no views attached, which replaces mBinder.
     */
    override fun onBind(intent: Intent): IBinder? {
        mBinder = DesktopIslandBinder()
        return mBinder
    }

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.start(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mBinder?.release()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

}
