/*
 * Listens to one queued wallpaper download and logs its progress. On completion or error it
 * advances the queue through DownloadHelper.downloadNext(). The wallpaper is read through a
 * Ref.ObjectRef, so each callback uses whatever bean the ref holds at the moment it fires.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.internal.Ref
import unnamed.DownloadListener
import unnamed.DownloadTask4
import unnamed.StringDecoder

class DownloadHelper1(val walllPaperRef: Ref.ObjectRef<WallPaperBean>) :
    DownloadListener() {
    override fun onComplete(task: DownloadTask4?) {
        Tag.log(StringDecoder.decode("") + walllPaperRef.element.wallpaperName, StringDecoder.decode(""))
        DownloadHelper.downloadNext()
    }

    override fun onError(task: DownloadTask4?, e: Throwable?) {
        Tag.log(StringDecoder.decode("") + walllPaperRef.element.wallpaperName + StringDecoder.decode(""), StringDecoder.decode(""))
        // On error the id is dropped from downloadingMap before the queue moves on. The completion
        // path above leaves the map unchanged.
        DownloadHelper.downloadingMap().remove(walllPaperRef.element.id)
        DownloadHelper.downloadNext()
    }

    override fun onProgress(task: DownloadTask4?, progress: Int, total: Int) {
        Tag.log(
            StringDecoder.decode("") + progress + "/" + total + " " + walllPaperRef.element.wallpaperName,
            StringDecoder.decode("")
        )
    }

    override fun onSpeed(task: DownloadTask4?, speed: Int, progress: Int) {
        Tag.log(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    /**
     * Pause and start events are ignored, so they neither advance the queue nor log anything.
     */
    override fun onPaused(task: DownloadTask4?, soFar: Int, total: Int) {
    }

    override fun onStart(task: DownloadTask4?) {
    }

}
