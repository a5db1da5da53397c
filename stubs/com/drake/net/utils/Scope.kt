// Stand-in for Drake Net's scope { }: a main-thread coroutine scope; on a PageRefreshLayout a failure ends the refresh.
package com.drake.net.utils

import android.util.Log
import com.drake.brv.PageRefreshLayout
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

fun scope(block: suspend CoroutineScope.() -> Unit): Job {
    // Failures are only logged here; Drake Net's scope hands them to its error handler, which by
    // default shows a toast.
    val handler = CoroutineExceptionHandler { _, e -> Log.e("NET_LOG", "scope failed", e) }
    return CoroutineScope(SupervisorJob() + Dispatchers.Main + handler).launch(block = block)
}

fun PageRefreshLayout.scope(block: suspend CoroutineScope.() -> Unit): Job {
    val page = this
    val handler = CoroutineExceptionHandler { _, e ->
        Log.e("NET_LOG", "scope failed", e)
        page.finish(false)
    }
    return CoroutineScope(SupervisorJob() + Dispatchers.Main + handler).launch(block = block)
}
