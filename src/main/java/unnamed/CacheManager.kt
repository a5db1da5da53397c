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
}
