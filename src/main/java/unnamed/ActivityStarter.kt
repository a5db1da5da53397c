package unnamed

import android.app.Activity
import android.os.SystemClock

/**
 * Notes which screen is about to send the user to a system page for a result (the live-wallpaper picker),
 * and when, so the return can be told apart from an ordinary return to the app.
 */
object ActivityStarter {
    var lastActivity: String? = null
        private set
    var lastStartTime = 0L
        private set

    fun start(activity: Activity) {
        lastActivity = activity.javaClass.name
        lastStartTime = SystemClock.elapsedRealtime()
    }

}
