/*
 * A bound service that lays a full-screen view over other apps and removes it again. onCreate
 * passes the service to MyForegroundService.start, and each onBind creates a new ChargeBinder,
 * kept in binder. Clients then call show, dismiss or destroy on it, and can reach the service
 * itself through getService. Inside the binder, a state flag stops the view from being added
 * twice: show builds the view with ChargeManager, adds it with match-parent window params, and
 * applies the wallpaper. onDestroy calls destroy on the last binder handed out, which takes down
 * any view still attached.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.EventTracker
import unnamed.StringTable

class ChargeAnimServices : Service() {

    /**
     * Replaced on every bind, so onDestroy only reaches the binder from the most recent bind.
     */
    var binder: ChargeBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        binder = ChargeBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.start(this)
    }

    inner class ChargeBinder : Binder() {
        /**
         * 0 means no view is attached and 1 means show has run; dismiss sets it back to 0.
         */
        private var state = 0
        private var overlayView: ViewGroup? = null
        // 获取当前壁纸
        var wallPaper: WallPaperBean? = null

        // 获取WindowManager实例
        private val winManager: WindowManager by lazy {
            // The system service found for the decoded name is cast straight to WindowManager, and
            // it is looked up once on first use.
            application.getSystemService(StringTable.decode("")) as WindowManager
        }

        /**
         * Built once and shared by every addView. API 26 and above use TYPE_APPLICATION_OVERLAY,
         * older levels use TYPE_PHONE. RGBA_8888 keeps per-pixel alpha, and both dimensions fill
         * the screen.
         */
        private val wmParams: WindowManager.LayoutParams by lazy {
            WindowManager.LayoutParams().apply {
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    WindowManager.LayoutParams.TYPE_PHONE
                }
                format = PixelFormat.RGBA_8888
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }

        // 关闭悬浮窗口
        fun dismiss() {
            // With no view attached, each of these steps is skipped, so dismiss on an idle binder
            // only resets state.
            overlayView?.visibility = View.GONE
            overlayView?.let { getWindowManager().removeView(it) }
            overlayView = null
            state = 0
        }

        private fun isShowing(): Boolean {
            return state == 1
        }

        fun isIdle(): Boolean {
            return state == 0
        }

        // 显示悬浮窗口
        fun show() {
            try {
                EventTracker.trackEvent(
                    StringTable.decode(""),
                    EventTracker.buildEventData(
                        StringTable.decode(""),
                        StringTable.decode(""),
                        null,
                        StringTable.decode("")
                    )
                )
                // Makes repeated show calls do nothing while the view is up, though the event
                // above is still tracked on each call.
                if (isShowing()) {
                    return
                }
                // Any exception from tracking or from create ends up in the empty catch below.
                state = 1
                create()
            } catch (_: Exception) {
            }
        }

        /**
         * The view is attached to the window before ChargeManager applies the wallpaper.
         */
        private fun create() {
            overlayView = ChargeManager.createFloatView(
                applicationContext)
            getWindowManager().addView(overlayView, getLayoutParams())
            ChargeManager.applyWallpaper(application)
        }

        private fun getWindowManager(): WindowManager {
            return winManager
        }

        fun destroy() {
            dismiss()
        }

        private fun getLayoutParams(): WindowManager.LayoutParams{
            return wmParams
        }

        fun getService(): ChargeAnimServices = this@ChargeAnimServices
    }

    override fun onDestroy() {
        super.onDestroy()
        // binder stays null if nothing ever bound, and then nothing is removed.
        binder?.destroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

}
