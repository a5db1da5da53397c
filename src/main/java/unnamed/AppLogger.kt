package unnamed

import android.util.Log

/** The app's debug log (logcat while logging is on). */
object AppLogger {

    @JvmStatic
    fun log(tag: String?, msg: String?) {
        if (AccountState.isLogEnabled()) Log.d(tag ?: "AppLogger", msg.orEmpty())
    }

    @JvmStatic
    fun d(tag: String?, msg: String?) = log(tag, msg)
}
