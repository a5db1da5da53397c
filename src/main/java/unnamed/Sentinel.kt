/*
 * Marker compared by reference only. castOrNull turns the marker itself into null and
 * unchecked-casts any other value to T.
 */
package unnamed

import kotlin.jvm.JvmField

class Sentinel(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"

    @Suppress("UNCHECKED_CAST")
    inline fun <T> castOrNull(value: Any?): T? = if (value === this) null else value as T
}
