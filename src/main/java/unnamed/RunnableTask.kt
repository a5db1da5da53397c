/*
 * Adapts a Runnable into a SchedulerTask that carries a submission time and a task context, so the
 * scheduler can run it.
 */
package unnamed

import kotlin.jvm.JvmField

internal class RunnableTask(
    @JvmField public val block: Runnable, time: Long, taskContext: TaskContext
) : SchedulerTask(time, taskContext) {
    override fun run() {
        try {
            block.run()
        } finally {
            // Runs even when block throws, so the task context is notified after every run.
            taskContext.afterTask()
        }
    }

    override fun toString(): String =
        "Task[${classSimpleName(block)}@${hexAddress(block)}, $submissionTime, $taskContext]"
}
