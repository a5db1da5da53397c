/*
 * Wraps one download task from the DownloadManager singleton and reports its outcome through three
 * LiveData streams: the finished file path, failures wrapped as NetworkError, and progress
 * updates. The constructor creates the task for the URL, sets it to force a re-download to a path
 * built from the encoded URL, and installs a listener that turns each task callback into a status
 * number on one shared Progress object. Callers chain the observe methods to subscribe, then call
 * startDownload, and cancel pauses the task. getProgress computes a byte fraction from the manager
 * or, failing that, from the download database.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp.download

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import unnamed.ConnectionModel
import unnamed.DownloadCall
import unnamed.DownloadComponentHolder
import unnamed.DownloadListener
import unnamed.DownloadManager
import unnamed.DownloadTask4
import unnamed.FileNameHolder
import unnamed.StringDecoder
import unnamed.UrlCodec

/**
 * Building an instance only creates and configures the task; nothing is fetched until
 * startDownload is called.
 */
internal class DownloadCallImpl(url: String) : DownloadCall<FileNameHolder> {

    /**
     * Each LiveData is created on first access. The listener uses postValue, so callbacks may
     * arrive on any thread, but if several posts land before the main thread dispatches them,
     * observers see only the last one.
     */
    private val successLiveData by lazy { MutableLiveData<FileNameHolder>() }
    private val failureLiveData by lazy { MutableLiveData<NetworkError>() }
    private val progressLiveData by lazy { MutableLiveData<Progress>() }

    private val downloadTask = DownloadManager.getInstance()
        .create(url)

    init {
        downloadTask.addHeader(StringDecoder.decode(""), StringDecoder.decode(""))
            .setCallbackProgressTimes(800)
            .setCallbackProgressMinInterval(1000)
            .setMinIntervalUpdateSpeed(100)
            .setPath(Codec.encode(url))
            .setForceReDownload(true)
            .setListener(object : DownloadListener {
                // This one Progress instance is reused for every callback, so observers always
                // receive the same object and its fields keep changing after delivery; copy it to
                // keep a snapshot.
                private val progress = Progress()
                override fun onError(task: DownloadTask4, e: Throwable) {
                    // The failure is posted before the progress update, so failure observers get
                    // the error alongside the final status.
                    failureLiveData.postValue(NetworkError(e))
                    progress.setStatus(4)
                    progressLiveData.postValue(progress)
                }

                override fun onStarted(task: DownloadTask4) {
                    progress.setStatus(1)
                    progressLiveData.postValue(progress)
                }

                override fun onPaused(task: DownloadTask4, soFarBytes: Long, totalBytes: Long) {
                    progress.setStatus(0)
                    progressLiveData.postValue(progress)
                }

                override fun onWarn(task: DownloadTask4) {
                    progress.setStatus(0)
                    progressLiveData.postValue(progress)
                }

                override fun onPending(
                    task: DownloadTask4,
                    soFarBytes: Long,
                    totalBytes: Long,
                ) {
                    progress.setStatus(2)
                    progressLiveData.postValue(progress)
                }

                override fun onCompleted(task: DownloadTask4) {
                    // The finished task's targetFilePath becomes the success value.
                    val result = FileNameHolder(task.targetFilePath)
                    successLiveData.postValue(result)
                    progress.setStatus(5)
                    progressLiveData.postValue(progress)
                }

                override fun onProgress(
                    task: DownloadTask4,
                    soFarBytes: Long,
                    totalBytes: Long,
                ) {
                    progress.setStatus(3)
                    // Byte counts change only here; every other callback leaves the last reported
                    // soFar and total in place.
                    progress.setSoFarBytes(soFarBytes)
                    progress.setTotalBytes(totalBytes)
                    progressLiveData.postValue(progress)
                }
            })
    }

    override fun cancel() {
        downloadTask.pause()
    }

    /**
     * Each observe method returns this so subscriptions can be chained before startDownload.
     * Lifecycle-bound observers stop receiving values once their owner is destroyed, while forever
     * observers stay attached until they are removed from the LiveData.
     */
    override fun observeFailure(owner: LifecycleOwner, observer: Observer<NetworkError>): DownloadCall<FileNameHolder> {
        failureLiveData.observe(owner, observer)
        return this
    }

    override fun observeFailureForever(observer: Observer<NetworkError>): DownloadCall<FileNameHolder> {
        failureLiveData.observeForever(observer)
        return this
    }

    override fun observeProgress(
        owner: LifecycleOwner,
        observer: NetworkObserver<Progress>,
    ): DownloadCall<FileNameHolder> {
        progressLiveData.observe(owner, observer)
        return this
    }

    override fun observeProgressForever(observer: NetworkObserver<Progress>): DownloadCall<FileNameHolder> {
        progressLiveData.observeForever(observer)
        return this
    }

    override fun observeSuccess(owner: LifecycleOwner, observer: Observer<FileNameHolder>): DownloadCall<FileNameHolder> {
        successLiveData.observe(owner, observer)
        return this
    }

    override fun observeSuccessForever(observer: Observer<FileNameHolder>): DownloadCall<FileNameHolder> {
        successLiveData.observeForever(observer)
        return this
    }

    fun isDownloading(): Boolean {
        return downloadTask.isRunning
    }

    fun startDownload() {
        // A second call while the task is running does nothing.
        if (!downloadTask.isRunning) {
            downloadTask.start()
        }
    }

    /**
     * Returns the fraction of bytes loaded, using the manager's live counters first and the stored
     * database record second.
     */
    fun getProgress(): Double {
        val id = downloadTask.id
        var v = 0.0
        val loadedBytes = DownloadManager.getInstance().getSoFar(id)
        val totalBytes = DownloadManager.getInstance().getTotal(id)
        if (totalBytes != 0L) {
            // For example, 250 loaded of 1000 total returns 0.25.
            return loadedBytes * 1.0 / totalBytes
        }
        // Fall back to the values stored in the download database
        DownloadComponentHolder.getInstance().getDatabase().let { db ->
            val model = db.find(id)
            if (model != null && model.total != 0L) {
                val connectionCount = model.connectionCount
                if (connectionCount <= 1) {
                    // With at most one connection, the stored soFar is used directly; for example,
                    // 500 of a 2000 total gives 0.25.
                    v = model.soFar.toDouble()
                } else {
                    db.findConnectionModel(id)?.let { connectionModelList ->
                        if (connectionModelList.size == connectionCount) {
                            v = ConnectionModel.getTotalOffset(connectionModelList).toDouble()
                        }
                    }
                }
                return v / model.total
            }
        }
        // Reached when neither the manager nor the database has a nonzero total.
        return 0.0
    }

    /**
     * Both functions delegate to UrlCodec; encode supplies the task path in init.
     */
    companion object Codec {
        fun encode(s: String): String {
            return UrlCodec.encode(s)
        }

        fun decode(s: String): String {
            return UrlCodec.decode(s)
        }
    }
}
