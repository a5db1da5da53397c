package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs [block] on the main thread from a coroutine (UI work after a background step) and returns its result. */
suspend fun <T> runInScope(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)
