/*
 * A scoped coroutine that treats a ChildCancelledException as a cancellation cause and hands every
 * other cause to cancelWithCause.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.flow.internal.ChildCancelledException

class CancelFilteringFlow<T>(context: CoroutineContext, channel: Continuation<T>) :
    ScopedCoroutine<T>(context, channel) {
    override fun isCancellationCause(cause: Throwable): Boolean = cause is ChildCancelledException || cancelWithCause(cause)
}
