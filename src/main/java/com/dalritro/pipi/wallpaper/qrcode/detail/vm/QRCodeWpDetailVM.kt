package com.dalritro.pipi.wallpaper.qrcode.detail.vm

import android.content.Context
import android.graphics.Bitmap
import androidx.core.view.drawToBitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.ImageUtils
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.EventTracker
import unnamed.WallpaperAppState

/**
 * 二维码壁纸详情：当前壁纸、用户选的图片、合成结果（缓存到用户换图为止）、保存到相册的结果
 */
class QRCodeWpDetailVM : ViewModel() {
    var bean: QRCodeWpBean? = null
    var selectedMedia: LocalMedia? = null
    var successShown = false
        private set

    /** Result of saving the composed wallpaper to the album. */
    val saveResult = MutableLiveData<SaveResult>()

    private var containerState: WallpaperQRContainerState? = null
    private var cachedResult: SaveResult? = null
    private val scope = MainScope()

    data class SaveResult(val isSuccess: Boolean, val wallpaperPath: String = "")

    fun logClick(name: String, action: String) {
        EventTracker.track(EVENT_CLICK, EventTracker.buildParams(contName = name, extrText1 = action, contId = bean?.id?.toString()))
    }

    fun logEvent(category: String, action: String, label: String) {
        EventTracker.track(EVENT_ACTION, EventTracker.buildParams(category = category, action = action, extrText1 = label, contId = bean?.id?.toString()))
    }

    /** Whether setting or saving goes through a reward ad first: everyone but VIP users. */
    fun canSetWallpaper(): Boolean = !WallpaperAppState.hasAnyVipRight()

    fun saveState(container: WallpaperQRContainer) {
        containerState = container.viewState
    }

    fun restoreState(container: WallpaperQRContainer) {
        containerState?.let { container.viewState = it }
    }

    /** The composed picture of the container (its overlay hidden by export mode). */
    fun cacheSaveResult(container: WallpaperQRContainer): Bitmap = container.drawToBitmap()

    /** The composed wallpaper file: the cached one while the picture is unchanged, else [compose]d and written. */
    suspend fun saveWithCache(context: Context, compose: suspend () -> Bitmap): SaveResult {
        cachedResult?.takeIf { it.isSuccess && File(it.wallpaperPath).exists() }?.let { return it }
        val result = try {
            val bitmap = compose()
            withContext(Dispatchers.IO) {
                val file = File(context.cacheDir, "qrcode_wallpaper_${bean?.id ?: 0}_${System.currentTimeMillis()}.jpg")
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                SaveResult(file.length() > 0, file.absolutePath)
            }
        } catch (e: Exception) {
            SaveResult(false)
        }
        if (result.isSuccess) cachedResult = result
        return result
    }

    /** Composes the wallpaper and saves it to the album; the outcome arrives in [saveResult]. */
    fun loadPreview(container: WallpaperQRContainer) {
        scope.launch {
            val result = saveWithCache(container.context) { cacheSaveResult(container) }
            val saved = result.isSuccess && withContext(Dispatchers.IO) {
                val bitmap = android.graphics.BitmapFactory.decodeFile(result.wallpaperPath)
                bitmap != null && ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG) != null
            }
            saveResult.value = SaveResult(saved, result.wallpaperPath)
        }
    }

    /** The user changed the picture: the composed result no longer holds. */
    fun clearPreview() {
        cachedResult = null
    }

    fun markSuccessShown() {
        successShown = true
    }

    override fun onCleared() {
        scope.cancel()
    }

    private companion object {
        const val EVENT_CLICK = "qrcode_wp_detail_click"
        const val EVENT_ACTION = "qrcode_wp_detail_action"
    }
}
