/*
 * Shared front end over FileDownloader's global instance. It creates DownloadTask4 wrappers, reads
 * byte counts by task id, starts a listener's queue, and reports or waits for the download service
 * connection. url/create and getInstance/builder are pairs of aliases that return the same
 * results.
 */
package unnamed

import android.app.Notification
import com.liulishuo.filedownloader.FileDownloader

/** Hands out downloads and runs them with FileDownloader. */
class DownloadManager private constructor() {

    fun url(url: String): DownloadTask4 = DownloadTask4(url)

    fun create(url: String): DownloadTask4 = url(url)

    fun getSoFar(id: Int): Long = FileDownloader.getImpl().getSoFar(id)

    fun getTotal(id: Int): Long = FileDownloader.getImpl().getTotal(id)

    /** Runs the tasks queued for [listener], one after another when [serial]. */
    fun start(listener: DownloadListener, serial: Boolean): Boolean =
        FileDownloader.getImpl().start(listener.bridge(), serial)

    /**
     * True only while the download service is connected. runWhenReady binds the service and passes
     * the runnable to FileDownloader to run.
     */
    fun isReady(): Boolean = FileDownloader.getImpl().isServiceConnected

    fun startForeground(id: Int, notification: Notification) =
        FileDownloader.getImpl().startForeground(id, notification)

    fun runWhenReady(runnable: Runnable) = FileDownloader.getImpl().bindService(runnable)

    companion object {
        // Kotlin's default lazy is synchronized, so the first access from any thread creates the
        // single instance.
        private val shared by lazy { DownloadManager() }

        @JvmStatic
        fun getInstance(): DownloadManager = shared

        @JvmStatic
        fun builder(): DownloadManager = shared
    }
}
