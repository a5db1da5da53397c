/*
 * Downloads the layer images of a GravityBean, and any non-empty masks, into the cache directory,
 * and reports through MagicListener. Files already on disk are skipped. The rest run as one serial
 * DownloadQueueSet, with pendingCount counting down to a single onSuccess. The bean, the prefix,
 * the task list and the counter are instance state that startDownload fills in.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.io.File

/**
 * 陀螺仪Wallpaper下载
 */
class GravityWallpaperDownloader(private val callback: MagicListener) :
    DownloadListener() {

    /**
     * startDownload appends "<id>_" to this prefix, so for id 7 the paths start with the cache
     * path followed by "7_".
     */
    private var cachePrefix =  WallPaperModuleHelper.getCachePath()

    private val downloadTasks = ArrayList<DownloadTask4>()

    private var bean: GravityBean? = null
    /**
     * Incremented only for files missing on disk and decremented on each completed download.
     */
    private var pendingCount: Int = 0


    /**
     * A target that already exists is treated as done: it adds no task and no pending count.
     */
    private fun addDownloadTask(
        list: ArrayList<DownloadTask4>,
        target: String,
        url: String,
        id: Int
    ) {
        val targetFile = File(target)
        if (!targetFile.exists()) {
            pendingCount++
            list.add(DownloadManager.getInstance().url(url).tag(id).path(target))
        }
    }

    private fun enqueueImages(bean: GravityBean) {
        // A null imageGroup queues nothing. A null imgUrl throws at !!.
        bean.imageGroup?.forEach {
            addDownloadTask(
                downloadTasks,
                cachePrefix + it.index + StringDecoder.decode(""),
                it.imgUrl!!,
                bean.id
            )
            if (!TextUtils.isEmpty(it.maskUrl)) {
                addDownloadTask(
                    downloadTasks,
                    cachePrefix + it.index + StringDecoder.decode(""),
                    it.maskUrl!!,
                    bean.id
                )
            }
        }
    }

    override fun onConnected(task: DownloadTask4?, current: Int, total: Int) {

    }

    override fun onStarted(task: DownloadTask4?) {
    }

    override fun onProgress(task: DownloadTask4?, current: Int, total: Int) {
    }

    override fun onRetry(task: DownloadTask4?, current: Int, total: Int) {
    }

    /**
     * A failure reports the bean id without decrementing pendingCount, so the count can no longer
     * reach zero and onSuccess does not follow.
     */
    override fun onDownloadFailed(task: DownloadTask4?, error: Throwable?) {
        callback.onFailed(bean!!.id)
    }

    /**
     * With 3 queued tasks, onSuccess fires only after the third completion.
     */
    override fun onDownloadComplete(task: DownloadTask4?) {
        pendingCount--
        if (pendingCount == 0) {
            callback.onSuccess(bean!!.id)
        }
    }

    fun startDownload(bean: GravityBean?) {
        // A null bean is reported as a failure with id -1, and nothing is queued.
        if (bean == null) {
            callback.onFailed(-1)
            return
        }
        this.bean = bean
        val queueSet = DownloadQueueSet(this)
        cachePrefix = cachePrefix + bean!!.id + "" + "_"
        enqueueImages(bean)
        // If every file is already cached, success is reported at once and no queue is started.
        if (pendingCount <= 0) {
            callback.onSuccess(bean.id)
            return
        }
        queueSet.setNoLimit()
        queueSet.setInterval(1)
        queueSet.setTasksSerialList(downloadTasks)
        queueSet.enqueueAll()
    }

    companion object {
        /** Where [startDownload] puts the image of layer [index] of wallpaper [id]. */
        @JvmStatic
        fun imagePath(id: Int, index: Int): String =
            WallPaperModuleHelper.getCachePath() + id + "" + "_" + index + StringDecoder.decode("")
    }
}
