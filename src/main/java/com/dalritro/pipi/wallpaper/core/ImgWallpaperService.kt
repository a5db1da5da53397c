/*
 * Runs a live wallpaper that draws one stored image, scaled to fill the screen. `applyWallpaper`
 * saves the image description as JSON in preferences. If this service is already the active live
 * wallpaper, it sends the service a command that makes the current engine redraw. Otherwise it
 * starts an activity for a result, passing this service's component name. The engine reads the
 * saved entry back, turns it into a screen-sized bitmap, and draws it when its surface is created
 * and again on each refresh.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.view.SurfaceHolder
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import org.greenrobot.eventbus.EventBus
import unnamed.FullScreenAdManager
import unnamed.StringDecoder
import unnamed.WallpaperChangedEvent

class ImgWallpaperService: WallpaperService() {

    /**
     * Holds only the most recently created engine. Each new engine replaces it, so refresh
     * commands reach only the newest one.
     */
    private var engine: WallpaperEngine? = null

    override fun onCreateEngine(): Engine {
        val wallpaperEngine = WallpaperEngine()
        engine = wallpaperEngine
        return wallpaperEngine
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Commands that arrive before any engine exists are ignored.
        if (intent != null && engine != null) {
            val stringExtra = intent.getStringExtra(StringDecoder.decode(""))
            if (TextUtils.equals(stringExtra, StringDecoder.decode(""))) {
                engine?.refresh()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    inner class WallpaperEngine : Engine() {

        private fun loadScaledBitmap(): Bitmap? {
            var bitmap: Bitmap? = null
            try {
                // A missing or unparsable saved entry leaves nothing to draw, so it returns null.
                val wallPaperBean = WallpaperStore.getBean() ?: return null
                var type: Int = wallPaperBean.localPathBean?.type ?: 0
                var path: String = wallPaperBean.localPathBean?.path ?: ""
                // Type 0 is a plain file path and type 1 is a URI converted to a file. Any other
                // type falls to the else branch, and a file that does not exist returns null.
                val uri = when (type) {
                    0 -> {
                        File(path)
                    }

                    1 -> {
                        UriUtils.uri2File(Uri.parse(path))
                    }

                    else -> {
                        File("")
                    }
                }
                if (!uri.exists()) {
                    return null
                }

                // If decoding fails, assigning the result to a non-null `Bitmap` throws, and the
                // catch below turns that into a null result.
                var sourceBm: Bitmap = BitmapFactory.decodeFile(uri.path)
                val originWidth = sourceBm.width
                val originHeight = sourceBm.height
                val deviceWidth = ScreenUtils.getScreenWidth()
                val deviceHeight = ScreenUtils.getScreenHeight()
                // Example for a 1080x1920 screen: a 2000x1000 source gives width scale 0.54 and
                // height scale 1.92. The scale becomes 1.92, the scaled width is 3840, and dx is
                // (3840-1080)/2 = 1380, which centres the image horizontally. A 1000x2000 source
                // keeps width scale 1.08 with dx 0, so its extra height is cut from the bottom.
                val widthScale = deviceWidth/originWidth.toFloat()
                val heightScale = deviceHeight/originHeight.toFloat()
                // Use the width scale unless the height scale is larger; then offset by half the horizontal overflow
                var scaleRatio = widthScale
                var dx = 0f
                if (widthScale <= heightScale) {
                    scaleRatio = heightScale
                    dx = (originWidth*scaleRatio - deviceWidth)/2
                }
                val matrix = Matrix()
                matrix.postScale(scaleRatio, scaleRatio)
                matrix.postTranslate(-dx, 0f)
                // The target is exactly screen-sized, so anything the matrix pushes outside it is
                // cropped. Later draws can place it at 0,0.
                bitmap = Bitmap.createBitmap(deviceWidth, deviceHeight, Bitmap.Config.ARGB_8888)
                Canvas(bitmap).drawBitmap(sourceBm, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
            } catch (e: Exception) {
            }
            return bitmap
        }

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            // A null holder or a failed load leaves the surface undrawn.
            if (holder == null) return
            val bitmap = loadScaledBitmap() ?: return
            holder.lockCanvas().apply {
                val paint = Paint()
                drawBitmap(bitmap, 0f, 0f, paint)
                holder.unlockCanvasAndPost(this)
            }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
        }


        fun refresh() {
            // Before the engine has a surface there is nothing to draw on.
            if (surfaceHolder == null) return

            val bitmap = loadScaledBitmap() ?: return
            surfaceHolder.lockCanvas().apply {
                val paint = Paint()
                drawBitmap(bitmap, 0f, 0f, paint)
                surfaceHolder.unlockCanvasAndPost(this)
            }
            // The event is posted only after a successful draw. A failed load returns above
            // without posting it.
            EventBus.getDefault().post(WallpaperChangedEvent())
        }
    }

    companion object WallpaperStore {
        /**
         * Request code passed to `startActivityForResult`, so the caller's result handler can
         * match it.
         */
        const val REQUEST_CODE = 100

        fun applyWallpaper(activity: Activity, bean: WallPaperBean) {
            // Saving first lets both the refresh path and a newly created engine read the new
            // image.
            saveBean(bean)
            if (isWallpaperActive(activity)) {
                startService(activity)
            } else {
                val intent = Intent(StringDecoder.decode(""))
                intent.putExtra(
                    StringDecoder.decode(""),
                    ComponentName(activity.application, ImgWallpaperService::class.java)
                )
                FullScreenAdManager.enableAd()
                activity.startActivityForResult(intent, REQUEST_CODE)
            }
        }

        private fun getBean(): WallPaperBean? {
            var bean: WallPaperBean? = null
            try {
                // Any failure to read or parse the entry leaves `bean` null.
                val wallpaperString = SPUtils.getInstance().getString(StringDecoder.decode(""))
                bean = GsonUtils.fromJson(wallpaperString, WallPaperBean::class.java)
            } catch (e: Exception) {

            }

            return bean
        }

        private fun startService(context: Context) {
            val intent = Intent(context, ImgWallpaperService::class.java)
            intent.putExtra(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            context.startService(intent)
        }

        private fun saveBean(bean: WallPaperBean) {
            val json = GsonUtils.toJson(bean)
            SPUtils.getInstance().put(StringDecoder.decode(""), json)
        }

        fun isWallpaperActive(context: Context?): Boolean {
            val instance = WallpaperManager.getInstance(context)
            val wallpaperInfo = instance?.wallpaperInfo
            // With no live wallpaper info, or a null context, this reports false. Otherwise both
            // the class name and the package must match, ignoring case.
            if (wallpaperInfo != null && context != null) {
                return ImgWallpaperService::class.java.name.equals(
                    wallpaperInfo.serviceName, true
                ) && context.packageName.equals(wallpaperInfo.packageName, true)
            }
            return false
        }
    }


}
