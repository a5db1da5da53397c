package unnamed

import android.app.WallpaperManager
import android.content.Context
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The magic wallpaper being set: the picture and element chosen on the make page wait as "pending" until the
 * system reports the magic live wallpaper set, then become the current one.
 */
object MagicPermissionHelper {
    private const val KEY_PENDING_ID = "magic_pending_wallpaper_id"
    private const val KEY_PENDING_MATERIAL = "magic_pending_material_no"
    private const val KEY_CURRENT_ID = "magic_current_wallpaper_id"
    private const val KEY_CURRENT_MATERIAL = "magic_current_material_no"
    private const val KEY_USES_PREFIX = "magic_uses_"

    /** Remembers the picture [wallpaperId] and the element [materialNo] the user is making a magic wallpaper of. */
    fun saveMagicInfo(wallpaperId: String, materialNo: String) {
        LocalStore.prefs().put(KEY_PENDING_ID, wallpaperId)
        LocalStore.prefs().put(KEY_PENDING_MATERIAL, materialNo)
    }

    /** The element picked last on the make page. */
    fun selectMaterial(materialNo: String) {
        LocalStore.prefs().put(KEY_PENDING_MATERIAL, materialNo)
    }

    /** The chosen picture's wallpaper id and element's material number: the one being made ([pending], else the
     *  current one), or the one set. Empty where none was chosen. */
    fun choice(pending: Boolean): Pair<String, String> {
        val prefs = LocalStore.prefs()
        if (pending && prefs.getString(KEY_PENDING_ID, "").isNotEmpty())
            return prefs.getString(KEY_PENDING_ID, "") to prefs.getString(KEY_PENDING_MATERIAL, "")
        return prefs.getString(KEY_CURRENT_ID, "") to prefs.getString(KEY_CURRENT_MATERIAL, "")
    }

    /** Whether the magic live wallpaper is the one the system shows now. */
    fun hasPermission(context: Context): Boolean =
        WallpaperManager.getInstance(context).wallpaperInfo?.serviceName == MagicService::class.java.name

    fun isWallpaperSet(context: Context): Boolean = hasPermission(context)

    /** Before setting: when the magic wallpaper already shows, no chooser will report back, so the choice applies now. */
    fun prepare(context: Context) {
        if (hasPermission(context)) onWallpaperSet()
    }

    /** The system shows the magic wallpaper: the pending choice becomes the current one. */
    fun onWallpaperSet() {
        LocalStore.prefs().put(KEY_CURRENT_ID, LocalStore.prefs().getString(KEY_PENDING_ID, ""))
        LocalStore.prefs().put(KEY_CURRENT_MATERIAL, LocalStore.prefs().getString(KEY_PENDING_MATERIAL, ""))
        LocalStore.prefs().remove(KEY_PENDING_ID)
        LocalStore.prefs().remove(KEY_PENDING_MATERIAL)
    }

    /** Counts one more magic wallpaper set today. */
    fun consumeDailyChance() {
        val key = KEY_USES_PREFIX + SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        LocalStore.prefs().put(key, LocalStore.prefs().getInt(key, 0) + 1)
    }
}
