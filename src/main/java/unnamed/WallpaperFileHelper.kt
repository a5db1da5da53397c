package unnamed

import android.content.Context

/** Where made wallpapers are uploaded: [setup] takes the server once, [buildPath] gives one file's upload address. */
object WallpaperFileHelper {
    private const val UPLOAD_PATH = "innovate-wallpaper-service/api/upload/"

    private var baseUrl: String? = null

    fun setup(context: Context) {
        baseUrl = ApiUrls.getBaseUrl()
    }

    /** The address [name] is put to in the folder [dir]. */
    fun buildPath(dir: String, context: Context, name: String): String {
        val base = baseUrl ?: ApiUrls.getBaseUrl()
        return base + UPLOAD_PATH + dir + "/" + name
    }
}
