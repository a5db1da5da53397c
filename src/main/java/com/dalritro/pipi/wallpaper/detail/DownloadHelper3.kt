package com.dalritro.pipi.wallpaper.detail

import unnamed.DownloadCallback
import unnamed.DownloadListener
import unnamed.DownloadTask

class DownloadHelper3(val callback: DownloadCallback<String?>?, val value: String) : DownloadListener() {
    override fun onError(task: DownloadTask?, e: Throwable?) {
        callback?.onFailure()
    }

    override fun onProgress(task: DownloadTask?, progress: Int, total: Int) {
        callback?.onProgress(progress, total)
    }

    override fun onComplete(task: DownloadTask?) {
        callback?.onSuccess(value)
    }

    override fun onPaused(task: DownloadTask?, soFar: Int, total: Int) {
    }

    override fun onSpeed(task: DownloadTask?, speed: Int, progress: Int) {
    }

    override fun onStart(task: DownloadTask?) {
    }

}
