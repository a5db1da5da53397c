package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import org.json.JSONObject

/**
 * Sets a 4D (gravity) wallpaper: the theme and render settings are kept where the app's live wallpaper reads
 * them; when none of the app's live wallpapers is on the screen yet, the system's live wallpaper picker opens.
 */
object GravityPayHelper {

    private const val PREFS = "gravity_wallpaper"
    const val KEY_THEME = "theme"
    const val KEY_RENDER = "render"
    const val KEY_THEME_DIR = "theme_dir"

    /** What the live wallpaper needs: the theme, its render settings and the folder of its files. */
    class PayRequest(val theme: JSONObject, val render: JSONObject, val themeDir: String)

    /** Whether one of this app's live wallpapers is the current wallpaper (a new theme then shows at once). */
    @JvmStatic
    fun isPayEnabled(context: Context): Boolean {
        val info = WallpaperManager.getInstance(context).wallpaperInfo ?: return false
        return info.packageName == context.packageName
    }

    @JvmStatic
    fun requestPay(activity: Activity, requestCode: Int, request: PayRequest) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_THEME, request.theme.toString())
            .putString(KEY_RENDER, request.render.toString())
            .putString(KEY_THEME_DIR, request.themeDir)
            .apply()
        if (isPayEnabled(activity)) return
        val intent = Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
