/*
 * Bound service that lays the saved decoration image over the whole screen at the stored opacity.
 * The window can neither be touched nor take focus. Clients drive it through the binder's show and
 * hide. The overlay field is also the shown state: it holds the one ImageView added to the window
 * manager and is cleared when that view is removed.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.view.WindowManager
import android.widget.ImageView
import unnamed.DecorateManager
import unnamed.ImageLoader

/**
 * 装饰服务：把选中的装饰图以设定的透明度盖在屏幕上
 */
class DecorateService : Service() {

    private var overlay: ImageView? = null
    private val binder = DecorateBinder()

    inner class DecorateBinder : Binder() {
        fun show() = showDecorate()

        fun hide() = hideDecorate()

        fun isShowing(): Boolean = overlay != null
    }

    override fun onBind(intent: Intent?): IBinder = binder

    private fun showDecorate() {
        val bean = DecorateManager.getWallpaperBean() ?: return
        // Returns quietly without the overlay permission on API 23 and up, because adding the
        // window would fail there.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) return
        // An existing overlay is reused, so repeated show calls only refresh alpha and image
        // instead of stacking windows.
        val view = overlay ?: ImageView(this).also {
            it.scaleType = ImageView.ScaleType.CENTER_CROP
            val type = if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
            // The type is TYPE_APPLICATION_OVERLAY on API 26 and up, where TYPE_PHONE is no longer
            // accepted for app overlays.
            val params = WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT
            )
            getSystemService(WindowManager::class.java).addView(it, params)
            overlay = it
        }
        view.alpha = DecorateManager.getOpacity()
        ImageLoader.with(this).load(bean.wallpaperImg).into(view)
    }

    private fun hideDecorate() {
        overlay?.let { getSystemService(WindowManager::class.java).removeView(it) }
        // Cleared after removal so isShowing turns false and the next show adds a fresh view.
        overlay = null
    }

    override fun onDestroy() {
        // Removes the window before the service goes away, so no view is left attached to the
        // window manager.
        hideDecorate()
        super.onDestroy()
    }
}
