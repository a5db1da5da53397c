package unnamed

import com.blankj.utilcode.util.SPUtils

/** The server's A/B switch for tasks (0 hides the task screens, 1 shows them), kept across starts. */
object TaskAbHelper {
    private const val KEY_TASK_AB = "task_ab"

    fun saveTaskAb(taskAb: Int) {
        SPUtils.getInstance().put(KEY_TASK_AB, taskAb)
    }
}
