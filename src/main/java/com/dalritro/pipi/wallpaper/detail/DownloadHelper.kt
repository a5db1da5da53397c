package com.dalritro.pipi.wallpaper.detail

import android.content.Context
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.liulishuo.filedownloader.FileDownloader
import kotlin.jvm.internal.Ref
import unnamed.DownloadCallback
import unnamed.DownloadManager
import java.io.File
import java.util.LinkedList

/** Downloads of wallpapers and other files into app storage. */
object DownloadHelper {
    private const val TAG_PREFIX = "download "

    private var appContext: Context? = null
    private val downloading = HashMap<Int, WallPaperBean>()
    private val pending = LinkedList<WallPaperBean>()
    @Volatile
    private var running = false

    fun init(context: Context) {
        appContext = context.applicationContext
        FileDownloader.setup(context.applicationContext)
    }

    /** Fetches [url] to [path]; the callback gets the path. */
    @Suppress("UNCHECKED_CAST")
    fun download(url: String?, path: String, callback: DownloadCallback<String>?) {
        if (url.isNullOrEmpty()) {
            callback?.onFailure()
            return
        }
        File(path).parentFile?.mkdirs()
        DownloadManager.getInstance().url(url).path(path)
            .listener(DownloadHelper3(callback as DownloadCallback<String?>?, path))
            .start()
    }

    /** Fetches the wallpaper's file to where the app keeps it; at once when it is there already. */
    fun download(context: Context, bean: WallPaperBean, callback: DownloadCallback<WallPaperBean>?) {
        val path = WallPaperModuleHelper.getSavedPath(context, bean)
        if (File(path).isFile) {
            callback?.onSuccess(bean)
            return
        }
        val url = urlOf(bean)
        if (url.isNullOrEmpty()) {
            callback?.onFailure()
            return
        }
        val prefix = Ref.ObjectRef<String?>()
        prefix.element = TAG_PREFIX
        File(path).parentFile?.mkdirs()
        DownloadManager.getInstance().url(url).path(path)
            .listener(DownloadHelper2(prefix, bean, callback))
            .start()
    }

    fun downloadWallpaper(context: Context, bean: WallPaperBean, callback: DownloadCallback<WallPaperBean>?) =
        download(context, bean, callback)

    /** The detail page's download of the wallpaper at [position]. */
    fun startDownload(context: Context, bean: WallPaperBean, callback: DownloadCallback<WallPaperBean>?, position: Int) =
        download(context, bean, callback)

    /** Queues the wallpaper for a download in the background, one file at a time. */
    fun download(bean: WallPaperBean) {
        synchronized(this) {
            if (downloading.containsKey(bean.id)) return
            downloading[bean.id] = bean
            pending.add(bean)
        }
        if (!running) downloadNext()
    }

    fun downloadingMap(): HashMap<Int, WallPaperBean> = downloading

    /** Starts the next queued wallpaper; the listener calls it again when one ends. */
    fun downloadNext() {
        val context = appContext ?: return
        val bean = synchronized(this) { pending.poll() }
        if (bean == null) {
            running = false
            return
        }
        running = true
        val path = WallPaperModuleHelper.getSavedPath(context, bean)
        val url = urlOf(bean)
        if (File(path).isFile || url.isNullOrEmpty()) {
            downloading.remove(bean.id)
            downloadNext()
            return
        }
        val ref = Ref.ObjectRef<WallPaperBean>()
        ref.element = bean
        File(path).parentFile?.mkdirs()
        DownloadManager.getInstance().url(url).path(path)
            .listener(DownloadHelper1(ref))
            .start()
    }

    /** Deletes the downloaded wallpapers. */
    fun clearDownloads() {
        val context = appContext ?: return
        File(WallPaperModuleHelper.getSaveDir(context)).listFiles()?.forEach { it.deleteRecursively() }
        downloading.clear()
    }

    private fun urlOf(bean: WallPaperBean): String? =
        if (!bean.downloadUrl.isNullOrEmpty()) bean.downloadUrl else bean.videoUrl
}
