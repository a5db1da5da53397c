/*
 * Runs the callback through HandlerUtils after one interval and then once per interval until
 * cancel clears the flag and removes the pending runnable.
 */
package unnamed

class DelayedTask(private val callback: Callback2) {
    private var task: Runnable? = null
    private var intervalMillis: Long = 1000L
    private var scheduled = false

    /** 取消已安排的任务 */
    fun cancel() {
        if (scheduled) {
            scheduled = false
            HandlerUtils.removeCallbacks(task)
        }
    }

    /** 安排任务在延迟后周期执行 */
    fun schedule() {
        if (scheduled) return
        scheduled = true
        task = object : Runnable {
            override fun run() {
                callback.onTick()
                // Reposting only while scheduled lets a cancel made inside onTick end the loop.
                if (scheduled) HandlerUtils.postDelayed(this, intervalMillis)
            }
        }
        HandlerUtils.postDelayed(task, intervalMillis)
    }

    fun setIntervalMillis(millis: Long) {
        intervalMillis = millis
    }

    interface Callback2 {
        fun onTick()
    }
}
