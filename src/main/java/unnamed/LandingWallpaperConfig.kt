/*
 * Keeps landing wallpaper state in a singleton: an element group and a wallpaper path are set in
 * memory, can be saved to LocalStore preferences, and are read back by ShowType. setElementGroup
 * and setWallpaperPath must run before any read that falls back to memory, because those reads use
 * !! on the fields. The file also provides fixed size and offset tables by index, a resource path
 * builder, and a check for whether the app's LandingService is the active live wallpaper.
 */
package unnamed

import android.app.WallpaperManager
import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingElementBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

/**
 * Persists/retrieves landing wallpaper metadata:
 * - ShowType.preview: in-memory state
 * - other show types: persisted copy, falling back to the in-memory state when none is stored
 */
object LandingWallpaperConfig {

    /**
     * Read once when the object is first used, so buildPath never sees a later change to the
     * resource directory.
     */
    private val pathPrefix: String =
        WallPaperModuleHelper.getResourceDirPath()

    /**
     * Twenty entries that repeat 100 to 500 in steps of 100, so index 7 gives 300f; getSize clamps
     * any index of 20 or more to entry 19 (500f).
     */
    private val sizeTable: Array<Float> = arrayOf(
        100f, 200f, 300f, 400f, 500f,
        100f, 200f, 300f, 400f, 500f,
        100f, 200f, 300f, 400f, 500f,
        100f, 200f, 300f, 400f, 500f
    )

    /**
     * Four rows of five equal values, so index 7 falls in the second row and gives 300f; like
     * getSize, getOffset clamps at entry 19.
     */
    private val offsetTable: Array<Float> = arrayOf(
        200f, 200f, 200f, 200f, 200f,
        300f, 300f, 300f, 300f, 300f,
        400f, 400f, 400f, 400f, 400f,
        500f, 500f, 500f, 500f, 500f
    )

    /**
     * Stays null until setElementGroup runs; any read that falls back to it before then throws a
     * NullPointerException.
     */
    private var elementGroup: LandingElementGroupBean? = null
    /**
     * The bare path that saveCachedPath stores, while fullPath holds the composed form returned
     * for preview.
     */
    private var currentPath: String? = null
    private var fullPath: String? = null

    // --- Element group ---

    fun setElementGroup(group: LandingElementGroupBean) {
        elementGroup = group
    }

    fun getElementCount(type: ShowType): Int {
        if (type == ShowType.preview) {
            return elementGroup!!.elementTotal
        }
        // The stored value is the JSON written by persistGroup; a null or empty value means
        // nothing is saved, so the count comes from memory.
        val raw = LocalStore.getPrefs().getString(StringDecoder.decode(""))
        if (TextUtils.isEmpty(raw)) {
            return elementGroup!!.elementTotal
        }
        return parseGroup(raw).elementTotal
    }

    fun getElements(type: ShowType): ArrayList<LandingElementBean> {
        if (type == ShowType.preview) {
            return elementGroup!!.elements
        }
        val raw = LocalStore.getPrefs().getString(StringDecoder.decode(""))
        if (TextUtils.isEmpty(raw)) {
            return elementGroup!!.elements
        }
        return parseGroup(raw).elements
    }

    /** A material of the group and how many of it fall. */
    class ElementCount(val materialNo: String?, val count: Int)

    /** The group's materials, its element total shared out over them. */
    fun getElements2(type: ShowType): List<ElementCount> {
        val list = getElements(type)
        /**
         * Returning early keeps the division and remainder by list.size below from running with
         * zero.
         */
        if (list.isEmpty()) return emptyList()
        val total = getElementCount(type)
        /**
         * Each material gets total / size, and the first total % size materials get one more; with
         * total 7 and 3 materials this gives 3, 2, 2, which adds up to 7.
         */
        return list.mapIndexed { i, e -> ElementCount(e.materialNo, total / list.size + if (i < total % list.size) 1 else 0) }
    }

    /**
     * Does nothing when no group was set, so an earlier saved copy stays in place.
     */
    fun persistGroup() {
        if (elementGroup != null) {
            LocalStore.getPrefs().put(
                StringDecoder.decode(""),
                GsonUtils.toJson(elementGroup)
            )
        }
    }

    // --- Wallpaper path ---

    fun setWallpaperPath(path: String) {
        currentPath = path
        // Composed as the wallpaper directory, then the path, then a fixed decoded suffix;
        // getWallpaperPath rebuilds stored paths in the same way.
        fullPath = StringBuffer(WallPaperModuleHelper.getWallpaperDirPath())
            .append(path)
            .append(StringDecoder.decode(""))
            .toString()
    }

    /**
     * Saves only the bare path; the directory and suffix are added again on read, so a change to
     * the directory affects paths that are already saved.
     */
    fun saveCachedPath() {
        if (!TextUtils.isEmpty(currentPath)) {
            LocalStore.getPrefs().put(
                StringDecoder.decode(""),
                currentPath
            )
        }
    }

    fun getWallpaperPath(type: ShowType): String {
        if (type == ShowType.preview) {
            return fullPath!!
        }
        val stored = LocalStore.getPrefs().getString(StringDecoder.decode(""))
        if (TextUtils.isEmpty(stored)) {
            return fullPath!!
        }
        return StringBuffer(WallPaperModuleHelper.getWallpaperDirPath())
            .append(stored)
            .append(StringDecoder.decode(""))
            .toString()
    }

    /**
     * Leaves the saved values alone while the app's LandingService is the active wallpaper;
     * otherwise it writes empty strings, which later reads treat as absent, so they fall back to
     * memory.
     */
    fun clearSavedState(context: Context) {
        if (isLandingWallpaperActive(context)) {
            return
        }
        LocalStore.getPrefs().put(StringDecoder.decode(""), "")
        LocalStore.getPrefs().put(StringDecoder.decode(""), "")
    }

    // --- Element lookups ---

    fun getSize(index: Int): Float {
        // The index must not be negative, because only the upper end is clamped.
        if (index >= 20) {
            return sizeTable[19]
        }
        return sizeTable[index]
    }

    fun getOffset(index: Int): Float {
        if (index >= 20) {
            return offsetTable[19]
        }
        return offsetTable[index]
    }

    // --- Utilities ---

    fun buildPath(path: String): String {
        return StringBuffer(pathPrefix)
            .append(path)
            .append(StringDecoder.decode(""))
            .toString()
    }

    fun isLandingWallpaperActive(context: Context): Boolean {
        val wm = context.getSystemService(StringDecoder.decode("")) as WallpaperManager
        // Android returns null here when the current wallpaper is not a live wallpaper, and the
        // check below then gives false.
        val info = wm.getWallpaperInfo()
        // The wallpaper counts as active only when both its package and its service class match
        // this app's LandingService.
        return info != null &&
            TextUtils.equals(context.getPackageName(), info.packageName) &&
            TextUtils.equals(
                info.serviceName,
                LandingService::class.java.name
            )
    }

    private fun parseGroup(json: String): LandingElementGroupBean {
        return GsonUtils.fromJson(json, LandingElementGroupBean::class.java)
    }
}
