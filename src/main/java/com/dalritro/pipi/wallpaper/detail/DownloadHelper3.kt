/*
 * Relays a download's outcome to an optional string callback. Errors become onFailure, progress is
 * forwarded, and speed, pause and start are ignored.
 */
package com.dalritro.pipi.wallpaper.detail

import unnamed.DownloadCallback
import unnamed.DownloadListener
import unnamed.DownloadTask4

class DownloadHelper3(val callback: DownloadCallback<String?>?, val value: String) : DownloadListener() {
    override fun onError(task: DownloadTask4?, e: Throwable?) {
        callback?.onFailure()
    }

    override fun onProgress(task: DownloadTask4?, progress: Int, total: Int) {
        callback?.onProgress(progress, total)
    }

    override fun onComplete(task: DownloadTask4?) {
        // Delivers the string fixed at construction rather than anything read from the task. With
        // a null callback every event is dropped.
        callback?.onSuccess(value)
    }

    override fun onPaused(task: DownloadTask4?, soFar: Int, total: Int) {
    }

    override fun onSpeed(task: DownloadTask4?, speed: Int, progress: Int) {
    }

    override fun onStart(task: DownloadTask4?) {
    }

}
