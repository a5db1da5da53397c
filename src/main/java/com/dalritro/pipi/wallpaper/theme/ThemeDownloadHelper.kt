/*
 * Downloads a theme's images, such as widget covers, wallpapers or per-app images, into the
 * external cache and then copies each cached file into the shared Pictures collection through
 * MediaStore. The companion builders turn a theme or an app list into download items, each holding
 * a url, a cache path and a gallery file name. startDownload fetches only the items whose cache
 * file is missing, as one queue. When pendingCount reaches zero it starts the copy phase; if
 * nothing is missing it starts that phase at once. The copy phase runs one IO-pool job per item
 * and calls the caller's callback with 200 on the main thread once every job has reported.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.executeOnMain

import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

import unnamed.ResultCallback
import unnamed.Callback4
import unnamed.DownloadListener
import unnamed.DownloadManager
import unnamed.DownloadQueueSet
import unnamed.DownloadItem
import unnamed.DownloadTask4
import unnamed.StringDecoder
import unnamed.WallpaperAppState

/**
 * 主题下载助手类
 * 用于管理主题资源的下载任务，包括图片、壁纸等文件的下载和保存
 */
class ThemeDownloadHelper(var downloadItems: ArrayList<DownloadItem>, var callback: Callback4<Int>) {

    /**
     * Downloads still outstanding. It is set in startDownload before the queue starts and is
     * lowered only in onComplete; reaching zero starts the copy phase.
     */
    var pendingCount: Int = 0

    companion object {
        /**
         * 选择应用下载的壁纸
         * @param context 上下文
         * @param appInfoList 应用信息列表
         * @param theme 主题信息
         * @return 下载项列表
         */
        fun buildDownloadItemsFromApps(context: Context, appInfoList: ArrayList<AppInfoBean>, theme: ThemeBean): ArrayList<DownloadItem> {
            // Each app gives exactly one item, and a null url becomes an empty string rather than
            // being skipped. The cache path uses one folder per theme id, and the gallery name
            // joins the theme id and the label with an underscore.
            val items = ArrayList<DownloadItem>()
            for (appBean in appInfoList) {
                val url = appBean.url ?: ""

                items.add(
                    DownloadItem(
                        url,
                        context.externalCacheDir?.absolutePath + File.separator +
                            StringDecoder.decode("") + File.separator + StringDecoder.decode("")
                            + theme.id + File.separator + appBean.label + StringDecoder.decode(""),
                        "${theme.id}_${appBean.label}" + StringDecoder.decode("")
                    )
                )
            }
            return items
        }

        /**
         * 根据主题的组件和壁纸生成下载项
         * @param context 上下文
         * @param themeBean 主题信息
         * @return 下载项列表
         */
        fun buildDownloadItemsFromTheme(context: Context, themeBean: ThemeBean): ArrayList<DownloadItem> {
            // Widget items come before wallpaper items, and a null widgets or wps list adds
            // nothing; for example, 2 widgets and 3 wallpapers give 5 items in that order.
            val items = ArrayList<DownloadItem>()
            themeBean.widgets?.let { widgets ->
                for (widget in widgets) {
                    val dataThemeUrl = widget.coverUrl ?: ""
                    items.add(
                        DownloadItem(
                            dataThemeUrl,
                            context.externalCacheDir?.absolutePath + File.separator +
                                StringDecoder.decode("") + File.separator + StringDecoder.decode("") +
                                themeBean.id + File.separator + widget.name + StringDecoder.decode(""),
                            "${themeBean.id}_${widget.name}" + StringDecoder.decode("")
                        )
                    )
                }
            }

            themeBean.wps?.let {
                for (wallpaper in it) {
                    items.add(
                        DownloadItem(
                            wallpaper.wpUrl,
                            context.externalCacheDir?.absolutePath + File.separator +
                                StringDecoder.decode("") + File.separator + StringDecoder.decode("")
                                + themeBean.id + File.separator + wallpaper.wpId + StringDecoder.decode(""),
                            "${themeBean.id}_${wallpaper.wpId}" + StringDecoder.decode("")
                        )
                    )
                }
            }
            return items
        }

        /**
         * 将文件的输入流复制到相册
         * @param context 上下文
         * @param inputStream 文件的输入流
         * @param displayName 文件名
         * @param callback 回调
         * @param downloadHelper 下载助手
         */
        @JvmStatic
        private fun copyStreamToGallery(context: Context?, inputStream: InputStream?,
                                      displayName: String, callback: ResultCallback<Int>,
                                      downloadHelper: ThemeDownloadHelper) {
            // Missing input reports 500 before any MediaStore entry is created.
            if (context == null || inputStream == null || TextUtils.isEmpty(displayName)) {
                callback.call(500)
                return
            }

            // The gallery entry is created first and then filled; a null uri means there is
            // nowhere to write, so the job reports 500.
            val uri = downloadHelper.insertImageToMediaStore(displayName)
            if (uri == null) {
                callback.call(500)
                return
            }

            // Copies in 1 KB chunks until read returns -1, flushing after each write; any
            // exception along the way reports 500.
            try {
                val outputStream = context.contentResolver.openOutputStream(uri)
                val buffer = ByteArray(1024)
                var byteCount: Int
                do {
                    byteCount = inputStream.read(buffer)
                    if (byteCount != -1) {
                        outputStream!!.write(buffer, 0, byteCount)
                        outputStream.flush()
                    }
                } while (byteCount != -1)
                inputStream.close()
                outputStream!!.close()
                // 200 is reported only after both streams have been closed.
                callback.call(200)
            } catch (e: Exception) {
                callback.call(500)
            }
        }
    }

    private fun executeInsertImg() {
        // One counter is shared by all copy jobs; it is atomic because each job reports from its
        // own IO-pool thread.
        val count = AtomicInteger()

        // The result code p0 is not read, so a failed copy counts toward completion just like a
        // successful one.
        val interCallBack = ResultCallback<Int> { p0 ->
            val done = count.incrementAndGet()
            Tag.log(StringDecoder.decode("") + done + StringDecoder.decode("") + downloadItems.size)

            // With 5 items, the fifth report hides the overlay and sends 200 on the main thread.
            // With an empty list no job runs, so the callback never fires.
            if (done >= downloadItems.size) {
                executeOnMain {
                    WallpaperAppState.hideProgressOverlay()
                    callback.call(200)
                }
            }
        }

        // 转换成File对象再进行复制
        for (item in downloadItems) {
            // Every item is copied, including ones that were already cached. The stream is opened
            // here on the calling thread, and only the copy runs on the pool.
            copyStreamAsync(FileInputStream(item.targetFilePath), item.fileName, interCallBack)
        }
    }

    /**
     * Builds the row values for a new image entry from the display name and inserts them. Returns
     * null when there is no application instance or the insert yields no uri.
     */
    private fun insertImageToMediaStore(displayName: String): Uri? {
        val context: Context? = MainApplication.appInstance?.applicationContext
        val values = ContentValues()
        values.put(StringDecoder.decode(""), displayName)
        // On Q and later the entry gets the Pictures directory as a relative location. Older
        // versions store an absolute path under external storage that ends in the display name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(StringDecoder.decode(""), Environment.DIRECTORY_PICTURES)
        } else {
            val imgDir = Environment.getExternalStorageDirectory()
                .toString() + File.separator + Environment.DIRECTORY_PICTURES +
                File.separator + displayName
            values.put(StringDecoder.decode(""), imgDir)
        }
        // 执行insert操作，向系统文件夹中添加文件
        // EXTERNAL_CONTENT_URI代表外部存储器，该值不变
        val uri =
            context?.contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        return uri
    }

    /**
     * Uses the application context and passes this so the static copy routine can call
     * insertImageToMediaStore on this instance.
     */
    private fun copyStreamAsync(inputStream: InputStream?, displayName: String, callback: ResultCallback<Int>) {
        val context: Context? = MainApplication.appInstance?.applicationContext
        ThreadUtils.getIoPool().submit { copyStreamToGallery(context, inputStream, displayName, callback, this) }
    }

    // 批量下载
    private fun buildDownloadTasks(downloadItemList: ArrayList<DownloadItem>): ArrayList<DownloadTask4> {
        val tasks = ArrayList<DownloadTask4>()
        // Only items whose cache file does not exist yet get a task, so files that are already
        // present are not fetched again.
        for (item in downloadItemList) {
            val file = File(item.targetFilePath)
            if (!file.exists()) {
                tasks.add(
                    DownloadManager.getInstance().url(item.downloadUrl)
                        .path(item.targetFilePath)
                )
            }
        }
        return tasks
    }

    fun startDownload() {
        val downloadTasks: ArrayList<DownloadTask4> = buildDownloadTasks(downloadItems)
        Tag.log(StringDecoder.decode("") + downloadTasks.size)

        // With nothing to download, no overlay is shown here, but the copy phase still hides it
        // when it finishes.
        if (downloadTasks.size <= 0) {
            // 没有要下载的 直接执行添加到相册 其余工作
            executeInsertImg()
        } else {
            WallpaperAppState.showProgressOverlay(StringDecoder.decode(""))
            // Set before enqueueing so that each onComplete counts down from the exact number of
            // tasks.
            pendingCount = downloadTasks.size
            val downloader = DownloadQueueSet(createDownloadListener())
            downloader.setNoLimit()
            downloader.setInterval(1)
            // The whole task list is handed to the queue at once, and the listener from
            // createDownloadListener receives every task's events.
            downloader.setTasksSerialList(downloadTasks)
            downloader.enqueueAll()
        }
    }

    private fun createDownloadListener(): DownloadListener {
        return object : DownloadListener() {
            override fun onProgress(p0: DownloadTask4?, p1: Int, p2: Int) {
            }

            override fun onPending(p0: DownloadTask4?, p1: Int, p2: Int) {
            }

            /**
             * An error only hides the overlay; pendingCount is left unchanged, so this path does
             * not start the copy phase.
             */
            override fun onError(p0: DownloadTask4?, p1: Throwable?) {
                WallpaperAppState.hideProgressOverlay()
            }

            override fun onComplete(p0: DownloadTask4?) {
                Tag.log(StringDecoder.decode("") + p0?.url)
                // With 3 tasks, the third completion brings the count from 1 to 0 and starts the
                // copy of all items.
                pendingCount--
                if (pendingCount == 0) {
                    Tag.log(StringDecoder.decode(""))
                    executeInsertImg()
                }
            }

            override fun onPaused(p0: DownloadTask4?, p1: Int, p2: Int) {
            }

            override fun onCancelled(p0: DownloadTask4?) {

            }
        }
    }
}
