/*
 * Downloads DownloadTask files with OkHttp on one background thread, so fetches run one at a time
 * in the order they were enqueued. Each body is written to a ".part" file next to the target and
 * then renamed to the target name, so the target path appears only after a full copy. Calls in
 * flight are tracked so cancelAll can cancel them.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.DownloadTask
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.Executors

/** Saves videos to their local path one at a time, so the next play takes the file. */
class Downloader(private val client: OkHttpClient = OkHttpClient()) {
    private val executor = Executors.newSingleThreadExecutor()
    private val calls = mutableListOf<Call>()

    fun enqueue(task: DownloadTask) {
        executor.execute { download(task) }
    }

    private fun download(task: DownloadTask) {
        val target = File(task.savePath)
        // A reusable task whose file already exists is skipped without any request.
        if (task.isReuse && target.exists()) return
        val call = client.newCall(Request.Builder().url(task.url).build())
        synchronized(calls) { calls.add(call) }
        try {
            call.execute().use { response ->
                val body = response.body ?: return
                // A missing body or a non-2xx status returns without writing anything; use() still
                // closes the response.
                if (!response.isSuccessful) return
                target.parentFile?.mkdirs()
                val part = File(target.path + ".part")
                part.outputStream().use { out -> body.byteStream().copyTo(out) }
                part.renameTo(target)
            }
        } catch (e: Exception) {
            // A cancelled call makes execute throw, and that exception ends up here.
            e.printStackTrace()
        } finally {
            synchronized(calls) { calls.remove(call) }
        }
    }

    /**
     * Cancels only the calls in flight. Tasks still waiting on the executor run later as usual.
     */
    fun cancelAll() {
        synchronized(calls) {
            calls.forEach { it.cancel() }
            calls.clear()
        }
    }
}
