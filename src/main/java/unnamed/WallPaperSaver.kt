/*
 * Copies wallpaper videos and images into the shared MediaStore collections, and checks whether a
 * name is already stored there. saveWallPaper and saveBigImage are the entry points. Each one
 * finds a local file, downloading it through DownloadManager first when needed, opens it as a
 * stream and hands it to a task on the IO pool. That task inserts a new MediaStore row with
 * insertVideoUri or insertImageUri. It then copies the stream into the row's output stream in 1 KB
 * chunks and reports onComplete or onError through DownloadCallback. The object keeps no state, so
 * each call carries its own context, stream and callback.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.OutputStream

object WallPaperSaver {

    /**
     * Receives the result of a save. Only saveWallPaper forwards onProgress, and only for its
     * download. onComplete comes from the stream copy, while onError can come from the copy or
     * from a failed download.
     */
    interface DownloadCallback {
        fun onComplete()
        fun onProgress(progress: Int, total: Int)
        fun onError()
    }
    /**
     *
     * 插入一条数据到系统媒体数据库
     */
    private fun insertImageUri(context: Context, fileName: String): Uri? {
        // The row holds the file name under one StringDecoder key and a storage location under
        // another, and the form of the location depends on the API level.
        val values = ContentValues()
        values.put(StringDecoder.get(""), fileName)
        // From Android Q the location is the relative Pictures directory. Before Q it is an
        // absolute path, so a name "12.jpg" becomes the external storage root +
        // "/Pictures/12.jpg".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(StringDecoder.get(""), Environment.DIRECTORY_PICTURES)
        } else {
            val imagePath =
                Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + fileName
            values.put(StringDecoder.get(""), imagePath)
        }
        // insert can return null, and callers then stop without writing or calling the callback.
        return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    private fun imageExists(context: Context, fileName: String): Boolean {
        var flag = false
        try {
            // Scans every row of the images collection. A row matches when fileName contains that
            // row's column value, so a stored value that is a substring of the name counts as
            // present.
            val cursor: Cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null
            )!!
            val columnIndex: Int = cursor.getColumnIndex(StringDecoder.get(""))
            while (cursor.moveToNext()) {
                val path: String = cursor.getString(columnIndex)
                if (fileName.contains(path)) {
                    flag = true
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return flag
    }

    private fun writeVideoStreamAsync(
        context: Context?,
        iStream: InputStream?, fileName: String,
        callback: DownloadCallback
    ) {
        // The write runs on the ThreadUtils IO pool, so the callback fires on a pool thread rather
        // than the calling thread.
        ThreadUtils.getIoPool().submit {
            writeVideoStream(context, iStream, fileName, callback)
        }
    }

    private fun writeImageStream(
        context: Context?,
        iStream: InputStream?,
        fileName: String,
        callback: DownloadCallback
    ) {
        // A null context, a null stream or an empty name makes the method return without calling
        // onComplete or onError.
        if (context == null || iStream == null || TextUtils.isEmpty(fileName)) {
            return
        }
        val outUri = insertImageUri(context, fileName)
        if (outUri == null) {
            return
        }
        var oStream: OutputStream?
        try {
            oStream = context.contentResolver.openOutputStream(outUri)
            val buffer = ByteArray(1024)
            var count: Int
            // read fills up to 1024 bytes and returns -1 at end of stream. Each chunk is written
            // and flushed before the next read, so a 2500-byte input is written as 1024, 1024 and
            // 452 bytes, then the loop ends.
            do {
                count = iStream.read(buffer)
                if (count != -1) {
                    oStream!!.write(buffer, 0, count)
                    oStream.flush()
                }
            } while (count != -1)
            // The streams are closed only when the copy succeeds, and onComplete follows the
            // closes.
            iStream.close()
            oStream!!.close()
            callback.onComplete()
        } catch (e: Exception) {
            callback.onError()
            Log.d(StringDecoder.get(""), e.localizedMessage)
        }
    }

    /**
     *
     * 插入一条数据到系统媒体数据库
     */
    private fun insertVideoUri(context: Context, fileName: String): Uri? {
        val values = ContentValues()
        // Works like insertImageUri, but adds a second entry whose key and value both come from
        // StringDecoder and places the file under the Movies directory.
        values.put(StringDecoder.get(""), fileName)
        values.put(StringDecoder.get(""), StringDecoder.get(""))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(StringDecoder.get(""), Environment.DIRECTORY_MOVIES)
        } else {
            val videoPath =
                Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_MOVIES + File.separator + fileName
            values.put(StringDecoder.get(""), videoPath)
        }
        return context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
    }

    private fun videoExists(context: Context, fileName: String): Boolean {
        var result = false
        try {
            // Uses the same substring match and the same false-on-failure rule as imageExists,
            // applied to the video collection.
            val cursor: Cursor = context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null
            )!!

            val columnIndex: Int = cursor.getColumnIndex(StringDecoder.get(""))
            while (cursor.moveToNext()) {
                val path: String = cursor.getString(columnIndex)
                if (fileName.contains(path)) {
                    result = true
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    private fun extractExtension(fileName: String?): String {
        var fileType: String
        try {
            // Returns the text from the last occurrence of the StringDecoder separator to the end,
            // with the separator included. If the separator is absent, lastIndexOf gives -1 and
            // substring throws. A null name throws at the !! assertion. Both cases end as "".
            val index: Int = fileName!!.lastIndexOf(StringDecoder.get(""))
            fileType = fileName.substring(index)
            Log.i(StringDecoder.get(""), StringDecoder.get("") + fileType)
        } catch (e: Exception) {
            e.printStackTrace()
            fileType = ""
        }
        return fileType
    }

    private fun writeVideoStream(
        context: Context?,
        iStream: InputStream?,
        fileName: String,
        callback: DownloadCallback
    ) {
        // Follows the same guard, copy and callback sequence as writeImageStream, but writes into
        // a row made by insertVideoUri.
        if (context == null || iStream == null || TextUtils.isEmpty(fileName)) {
            return
        }
        val outUri = insertVideoUri(context, fileName)
        if (outUri == null) {
            return
        }
        var oStream: OutputStream?
        try {
            oStream = context.contentResolver.openOutputStream(outUri)
            val buffer = ByteArray(1024)
            var count: Int
            do {
                count = iStream.read(buffer)
                if (count != -1) {
                    oStream!!.write(buffer, 0, count)
                    oStream.flush()
                }
            } while (count != -1)
            iStream.close()
            oStream!!.close()
            callback.onComplete()
        } catch (e: Exception) {
            callback.onError()
            Log.d(StringDecoder.get(""), e.localizedMessage)
        }
    }

    fun saveWallPaper(
        context: Context?,
        wp: WallPaperBean,
        callback: DownloadCallback
    ) {
        // A null context throws at the !! assertion. The file path comes from
        // WallPaperModuleHelper.getFilePath, so an existing file is copied at once and a missing
        // one is first downloaded to that path.
        val fileFullPath = WallPaperModuleHelper.getFilePath(context!!, wp)
        val file = File(fileFullPath)
        if (file.exists()) {
            try {
                val inputStream: InputStream = FileInputStream(file)
                // The MediaStore name is the wallpaper id followed by a StringDecoder suffix, and
                // the file goes into the video collection.
                writeVideoStreamAsync(
                    context, inputStream, wp.id.toString() + StringDecoder.get(""),
                    callback
                )
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        } else {
            val url = wp.downloadUrl
            // A null downloadUrl is passed to DownloadManager as an empty string.
            DownloadManager.builder().url(url ?: "").path(fileFullPath).listener(object :
                DownloadListener() {

                override fun onError(task: DownloadTask4, e: Throwable) {
                    callback.onError()
                }

                override fun onProgress(task: DownloadTask4, cur: Int, max: Int) {
                    // The download progress goes straight to the caller. The later copy into
                    // MediaStore reports no progress.
                    callback.onProgress(cur, max)
                }

                override fun onCancelled(task: DownloadTask4) {

                }

                override fun onComplete(task: DownloadTask4) {
                    // The file is checked again after the download, and if it is absent no
                    // callback fires at all.
                    val file = File(fileFullPath)
                    if (file.exists()) {
                        var input: InputStream?
                        input = try {
                            FileInputStream(file)
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                            return
                        }

                        // onComplete reaches the caller only after this copy finishes, not when
                        // the download ends.
                        writeVideoStreamAsync(
                            context,
                            input,
                            wp.id.toString() + StringDecoder.get(""),
                            callback
                        )
                    }
                }

                override fun onPending(task: DownloadTask4, cur: Int, max: Int) {

                }

                override fun onStarted(task: DownloadTask4, cur: Int, max: Int) {

                }
            }).start()

        }
    }


    fun saveImage(
        context: Context?,
        iStream: InputStream?, fileName: String,
        callback: DownloadCallback
    ) {
        // Public entry for image copies, which runs on the same IO pool as the video writes.
        ThreadUtils.getIoPool().submit {
            writeImageStream(
                context,
                iStream,
                fileName,
                callback
            )
        }
    }

    fun isMediaSaved(context: Context, fileName: String, type: Int): Boolean {
        // Type 0 checks videos and type 1 checks images. Any other value returns false without a
        // query.
        return when (type) {
            0 -> videoExists(context, fileName) //video
            1 -> imageExists(context, fileName) //image
            else -> {
                false
            }
        }
    }

    fun saveBigImage(
        context: Context?,
        wp: WallPaperBean,
        callback: DownloadCallback
    ) {
        // Downloads the wallpaper's large image into the save directory and then copies it into
        // the images collection.
        val dir = WallPaperModuleHelper.getSaveDir(context!!)
        val imageGroup = wp.imageGroup
        // The img_url of the first imageGroup entry is preferred, and a null or empty group falls
        // back to wallpaperImg. A null first entry throws at the !! assertion.
        val url = if (imageGroup != null && imageGroup.size > 0) {
            imageGroup[0]!!.img_url
        } else {
            wp.wallpaperImg
        }
        val fileName = url
        val ext = extractExtension(fileName)
        // The temporary file is named with the id plus the extension taken from the chosen URL.
        val tmpFile = dir + File.separator + wp.id + ext
        DownloadManager.builder().url(url ?: "").path(tmpFile).listener(object :
            DownloadListener() {
            override fun onError(task: DownloadTask4, e: Throwable) {
                callback.onError()
            }

            // Download progress is dropped here, so callers of saveBigImage see only onComplete or
            // onError.
            override fun onProgress(task: DownloadTask4, cur: Int, max: Int) {

            }

            override fun onCancelled(task: DownloadTask4) {

            }

            override fun onComplete(task: DownloadTask4) {
                val file = File(tmpFile)
                if (file.exists()) {
                    var input: InputStream?
                    input = try {
                        FileInputStream(file)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                        return
                    }

                    // The MediaStore name takes its extension from wallpaperImg, not from the
                    // downloaded URL, so it can differ from the temporary file's extension when
                    // imageGroup supplied the URL.
                    saveImage(
                        context, input, wp.id.toString() + StringDecoder.get("") + extractExtension(wp.wallpaperImg),
                        callback
                    )
                }
            }

            override fun onPending(task: DownloadTask4, cur: Int, max: Int) {

            }

            override fun onStarted(task: DownloadTask4, cur: Int, max: Int) {

            }
        }).start()

    }
}
