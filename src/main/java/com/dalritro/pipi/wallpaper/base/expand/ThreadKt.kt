/*
 * Three lazily created executors back the helpers: a cached pool for general background work, a
 * single-worker queue for downloads, and a main-looper Handler for UI work.
 */
@file:JvmName("ThreadKt")

package com.dalritro.pipi.wallpaper.base.expand

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit


private val cachedExecutors: ExecutorService by lazy {
    Executors.newCachedThreadPool()
}

/**
 * One worker runs downloads in submission order; once 120 tasks wait, AbortPolicy makes
 * executeDownload throw RejectedExecutionException.
 */
private val downloadExecutors:ThreadPoolExecutor by lazy {
    ThreadPoolExecutor(
        1, 1, 0L,
        TimeUnit.MILLISECONDS, LinkedBlockingQueue(120), ThreadPoolExecutor.AbortPolicy()
    )
}

private val mainExecutors: Handler by lazy {
    Handler(Looper.getMainLooper())
}


fun executeCached(block: () -> Unit) = cachedExecutors.execute(block)

fun executeDownload(block: () -> Unit) = downloadExecutors.execute(block)

fun executeOnMain(block: () -> Unit) {
    mainExecutors.post(block)
}
