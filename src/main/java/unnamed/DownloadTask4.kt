/*
 * Wraps a FileDownloader BaseDownloadTask that is created when the wrapper is made. The wrapper
 * keeps its own url, path and tag and copies the path and tag to the inner task only in sync(),
 * which start() and QueueEntry.autoRetry call right before running. The wrapper also stores itself
 * under KEY_WRAPPER in the inner task's tag, so of() can map FileDownloader callbacks back to it,
 * as DownloadListener's bridge does. priority and extra live only on the wrapper and are never
 * passed to FileDownloader.
 */
package unnamed

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloader

/** A download run by FileDownloader; [DownloadManager.url] hands it out. */
class DownloadTask4 internal constructor(url: String) : DownloadTask(url) {
    /**
     * Created from the constructor's url. Later changes to the inherited url property are not
     * passed to it.
     */
    private val task: BaseDownloadTask = FileDownloader.getImpl().create(url)
    var extra: Any? = null
        private set
    var priority: Int = 0
        private set

    init {
        // This keyed tag is separate from the plain tag that sync() sets, so setting the plain tag
        // leaves the wrapper lookup intact.
        task.setTag(KEY_WRAPPER, this)
    }

    /** A finished task, whether done or failed. */
    interface TaskListener {
        fun onFinished(task: DownloadTask4)
    }

    /** Enqueues the task into its listener's queue ([DownloadManager.start] runs it). */
    inner class QueueEntry {
        /**
         * Copies the path and tag to the inner task, then enqueues it into the FileDownloader
         * queue of its listener and returns enqueue's result.
         */
        fun autoRetry(): Int {
            sync()
            return task.asInQueueTask().enqueue()
        }
    }

    val id: Int get() = task.id
    /**
     * The inner task's path wins. targetPath is used only when FileDownloader reports none.
     */
    val targetFilePath: String get() = task.targetFilePath ?: targetPath
    val isRunning: Boolean get() = task.isRunning

    fun tag(tag: Any?): DownloadTask4 {
        this.tag = tag
        return this
    }

    fun setTag(tag: Any?, overwrite: Boolean): DownloadTask4 {
        // With overwrite false, an existing tag stays. If the tag is 5, setTag(7, false) leaves 5,
        // while a null tag becomes 7.
        if (overwrite || this.tag == null) this.tag = tag
        return this
    }

    fun path(path: String): DownloadTask4 {
        targetPath = path
        return this
    }

    fun setPath(path: String): DownloadTask4 = path(path)

    fun listener(listener: DownloadListener): DownloadTask4 = setListener(listener)

    fun setListener(listener: DownloadListener): DownloadTask4 {
        task.setListener(listener.bridge())
        return this
    }

    fun addListener(listener: TaskListener): DownloadTask4 {
        // The finish listener passes this wrapper, not the raw task, to the TaskListener.
        task.addFinishListener { listener.onFinished(this) }
        return this
    }

    fun addHeader(name: String, value: String): DownloadTask4 {
        task.addHeader(name, value)
        return this
    }

    fun setCallbackProgressTimes(times: Int): DownloadTask4 {
        task.setCallbackProgressTimes(times)
        return this
    }

    fun setCallbackProgressMinInterval(millis: Int): DownloadTask4 {
        task.setCallbackProgressMinInterval(millis)
        return this
    }

    fun setInterval(millis: Int): DownloadTask4 = setCallbackProgressMinInterval(millis)

    fun setMinIntervalUpdateSpeed(millis: Int): DownloadTask4 {
        task.setMinIntervalUpdateSpeed(millis)
        return this
    }

    fun setForceReDownload(force: Boolean): DownloadTask4 {
        task.setForceReDownload(force)
        return this
    }

    fun setOverwrite(overwrite: Boolean): DownloadTask4 = setForceReDownload(overwrite)

    fun setIgnoreCache(ignore: Boolean): DownloadTask4 = setForceReDownload(ignore)

    fun setMaxRetry(times: Int): DownloadTask4 {
        // Negative counts clamp to zero, so setMaxRetry(-2) disables retries.
        task.setAutoRetryTimes(maxOf(times, 0))
        return this
    }

    fun setAutoRetry(retry: Boolean): DownloadTask4 = setMaxRetry(if (retry) DEFAULT_RETRY else 0)

    fun setPriority(priority: Int): DownloadTask4 {
        this.priority = priority
        return this
    }

    fun setExtra(extra: Any?): DownloadTask4 {
        this.extra = extra
        return this
    }

    /** Makes a finished task ready to run again. */
    fun prepare() {
        // Only a task that has been used is reused; a fresh task is left as it is.
        if (task.isUsing) task.reuse()
    }

    fun queueEntry(): QueueEntry = QueueEntry()

    fun start(): Int {
        sync()
        return task.start()
    }

    fun pause(): Boolean = task.pause()

    private fun sync() {
        // An empty targetPath leaves the inner path unchanged. The tag is always copied, even when
        // it is null.
        if (targetPath.isNotEmpty()) task.setPath(targetPath)
        task.setTag(tag)
    }

    companion object {
        /**
         * Derived from a fixed string, so the key is the same on every run and in every instance.
         */
        private val KEY_WRAPPER = "DownloadTask4".hashCode()
        private const val DEFAULT_RETRY = 3

        @JvmStatic
        fun of(task: BaseDownloadTask): DownloadTask4? = task.getTag(KEY_WRAPPER) as? DownloadTask4
    }
}
