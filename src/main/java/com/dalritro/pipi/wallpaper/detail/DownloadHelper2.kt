/*
 * Reports one wallpaper download to an optional DownloadCallback and logs each step. The log
 * prefix is read from prefixRef every time, so a change to it shows in later messages. Completion
 * hands back the wallpaper itself, an error calls onFailure, and progress passes through
 * unchanged. Speed is only logged, and pause and start are ignored. Unlike DownloadHelper1, this
 * listener never touches the DownloadHelper queue or its map.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.internal.Ref
import unnamed.DownloadCallback
import unnamed.DownloadListener
import unnamed.DownloadTask4
import unnamed.StringDecoder

class DownloadHelper2(
    val prefixRef: Ref.ObjectRef<String?>,
    val wallPaper: WallPaperBean,
    val callback: DownloadCallback<WallPaperBean>?
) :
    DownloadListener() {
    override fun onComplete(task: DownloadTask4?) {
        Tag.log(prefixRef.element + StringDecoder.decode("") + wallPaper.wallpaperName, StringDecoder.decode(""))
        // With a null callback the outcome is only logged.
        callback?.onSuccess(wallPaper)
    }

    override fun onError(task: DownloadTask4?, e: Throwable?) {
        Tag.log(
            prefixRef.element + StringDecoder.decode("") + wallPaper.wallpaperName + " ",
            StringDecoder.decode("")
        )
        callback?.onFailure()
    }

    override fun onProgress(task: DownloadTask4?, progress: Int, total: Int) {
        Tag.log(
            prefixRef.element + StringDecoder.decode("") + progress + "/" + total + StringDecoder.decode("") + wallPaper.wallpaperName,
            StringDecoder.decode("")
        )
        // Progress and total are passed on exactly as the task reports them.
        callback?.onProgress(progress, total)
    }

    override fun onSpeed(task: DownloadTask4?, speed: Int, progress: Int) {
        Tag.log(prefixRef.element + StringDecoder.decode(""), StringDecoder.decode(""))
    }

    override fun onPaused(task: DownloadTask4?, soFar: Int, total: Int) {
    }

    override fun onStart(task: DownloadTask4?) {
    }
}
