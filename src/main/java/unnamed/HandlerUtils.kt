/*
 * Runs tasks on the main thread through one shared Handler.
 */
package unnamed

import android.os.Handler
import android.os.Looper

/**
 * 主线程 Handler
 */
object HandlerUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun post(block: () -> Unit) {
        // The lambda becomes a new Runnable here, so removeCallbacks cannot cancel it.
        mainHandler.post(block)
    }

    fun postDelayed(task: Runnable?, delayMillis: Long) {
        task ?: return
        mainHandler.postDelayed(task, delayMillis)
    }

    fun removeCallbacks(task: Runnable?) {
        task ?: return
        mainHandler.removeCallbacks(task)
    }
}
