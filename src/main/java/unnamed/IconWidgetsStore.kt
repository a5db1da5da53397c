/*
 * Keeps one TimeWidgetsInfo in process memory: setInfo replaces it and getInfo returns it, or null
 * before any set.
 */
package unnamed

import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo

/** The last fetched icon time-widgets operation. */
object IconWidgetsStore {
    private var current: TimeWidgetsInfo? = null

    fun setInfo(info: TimeWidgetsInfo) {
        current = info
    }

    fun getInfo(): TimeWidgetsInfo? = current
}
