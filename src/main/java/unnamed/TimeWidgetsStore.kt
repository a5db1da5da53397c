package unnamed

import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo

/** The latest time-widget content (week day, date, daily text, cover) fetched by OperationScheduler. */
object TimeWidgetsStore {

    @Volatile
    var currentInfo: TimeWidgetsInfo? = null
        private set

    fun setInfo(info: TimeWidgetsInfo) {
        currentInfo = info
    }
}
