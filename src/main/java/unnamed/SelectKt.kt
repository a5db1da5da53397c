/*
 * Runs a select block inside suspendCoroutineUninterceptedOrReturn, and the value of the builder's
 * last call becomes the result or COROUTINE_SUSPENDED.
 */
package unnamed

import kotlinx.coroutines.selects.UnbiasedSelectBuilderImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend inline fun <R> select(noinline function: SelectClauseBuilder<R>.() -> Unit): R {
    return suspendCoroutineUninterceptedOrReturn { completion: Continuation<R> ->
        val capturedCC = UnbiasedSelectBuilderImpl(completion)

        try {
            function.invoke(capturedCC)
        } catch (e: Throwable) {
            // An exception thrown while the clauses are registered goes to the builder, so control
            // still reaches the final call below.
            capturedCC.handleBuilderException(e)
        }

        capturedCC.转畅转畅玩玩玩想畅()
    }
}
