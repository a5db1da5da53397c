package unnamed

import android.content.Context
import java.io.File

/** Small key/value cache in the app's cache folder; put() keeps values in memory until flush(). */
object CacheManager {
    private var dir: File? = null
    private val pending = LinkedHashMap<String, String>()

    @JvmStatic
    fun getInstance(): CacheManager = this

    fun init(context: Context) {
        dir = File(context.cacheDir, "app_cache").apply { mkdirs() }
    }

    @Synchronized
    fun put(key: String, value: String) {
        pending[key] = value
    }

    @Synchronized
    fun get(key: String): String? = pending[key] ?: dir?.let { File(it, key) }?.takeIf { it.exists() }?.readText()

    @Synchronized
    fun flush() {
        val folder = dir ?: return
        pending.forEach { (key, value) -> File(folder, key).writeText(value) }
        pending.clear()
    }

    // --- for AdPreloadManager4: ad events recorded per source and ad unit, kept with the other values ---
    private const val EVENT_PREFIX = "ad_event_"

    private fun eventKey(code: String?, adUnitId: String?) = EVENT_PREFIX + code + "_" + adUnitId

    /** Records that an event (source or event code) came for an ad unit, with the position it came from. */
    @Synchronized
    fun recordEvent(eventCode: String?, adUnitId: String?, positionCode: String?) {
        put(eventKey(eventCode, adUnitId), positionCode ?: "")
    }

    /** Whether an event was recorded for this source or code and ad unit. */
    @Synchronized
    fun contains(key: String?, adUnitId: String?): Boolean = get(eventKey(key, adUnitId)) != null

    /** Drops every recorded ad event (in memory and in the cache folder). */
    @Synchronized
    fun clear() {
        pending.keys.removeAll { it.startsWith(EVENT_PREFIX) }
        dir?.listFiles()?.filter { it.name.startsWith(EVENT_PREFIX) }?.forEach { it.delete() }
    }
}
