package unnamed

import android.os.Handler
import android.os.Looper
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperRenderer
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/** Fetches a touch wallpaper's foreground and background pictures into the cache the renderer reads, then reports. */
class TouchWallpaperLoader(private val bean: TouchWallpaperBean, private val callback: PayCallback<TouchWallpaperBean>) {

    fun execute() {
        Thread {
            val ok = try {
                fetch(bean.getCoverUrl(), TouchWallpaperRenderer.layerPath(bean, false)) and
                    fetch(bean.getBgUrl(), TouchWallpaperRenderer.layerPath(bean, true))
            } catch (e: Exception) {
                false
            }
            Handler(Looper.getMainLooper()).post {
                if (ok) callback.onSuccess(bean) else callback.onFailure(bean)
            }
        }.start()
    }

    /** Downloads [url] to [path] unless it is already cached; an empty url means the layer is absent. */
    private fun fetch(url: String?, path: String): Boolean {
        if (url.isNullOrEmpty()) return true
        val file = File(path)
        if (file.exists() && file.length() > 0) return true
        file.parentFile?.mkdirs()
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body ?: return false
            if (!response.isSuccessful) return false
            val tmp = File(path + ".part")
            tmp.outputStream().use { out -> body.byteStream().copyTo(out) }
            return tmp.renameTo(file)
        }
    }

    companion object {
        private val client = OkHttpClient()
    }
}
