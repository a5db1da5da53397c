/*
 * Blocks a thread until a coroutine resumes this continuation: resumeWith stores the result and
 * wakes waiters on the same monitor, and await then returns or rethrows the failure.
 */
package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class BlockingContinuation : Continuation<Unit> {

    private var result: Result<Unit>? = null

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    override fun resumeWith(result: Result<Unit>) {
        synchronized(this) {
            this.result = result
            (this as Object).notifyAll()
        }
    }

    fun setResult(result: Result<Unit>?) {
        this.result = result
    }

    fun getResult(): Result<Unit>? {
        return result
    }

    fun await() {
        synchronized(this) {
            // The loop rechecks result after each wakeup, since wait can return before any result
            // is stored.
            while (true) {
                when (val local = result) {
                    null -> (this as Object).wait()
                    else -> {
                        local.getOrThrow()
                        return
                    }
                }
            }
        }
    }
}
