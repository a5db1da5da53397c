/*
 * Helpers for running flow collection in a given coroutine context. A collector that is already a
 * ScopedFlow or ReducedFlow passes through unchanged. Any other collector is wrapped in
 * UndispatchedContextCollector together with the context. collectWithContext installs the
 * context's thread-context elements, starts the operation without dispatching, and restores those
 * elements before it returns.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.UndispatchedContextCollector
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.internal.updateThreadContext

private fun <T> createSafeCollector(collector: FlowCollector<T>, context: CoroutineContext): FlowCollector<T> =
    if (collector is ScopedFlow<*> || collector is ReducedFlow<*>) collector else UndispatchedContextCollector(collector, context)

public fun <T> toSafeCollector(collector: FlowCollector<T>, context: CoroutineContext): FlowCollector<T> = createSafeCollector(collector, context)

// Runs the operation in the given context without dispatching, restoring the thread context afterwards.
public suspend fun <T, V> collectWithContext(
    context: CoroutineContext,
    value: V,
    threadState: Any = threadContextElements(context),
    operation: suspend (value: V) -> T
): T = suspendCoroutineUninterceptedOrReturn { continuation ->
    val oldState = updateThreadContext(context, threadState)
    // The finally block restores thread-context elements whether the operation completes, throws,
    // or suspends and hands back early.
    try {
        val collector = ScopedCollector(continuation, context)
        // Yields the result directly if the operation finishes synchronously; otherwise it yields
        // COROUTINE_SUSPENDED, and the eventual result goes to ScopedCollector as completion.
        operation.startCoroutineUninterceptedOrReturn(value, collector)
    } finally {
        restoreThreadContext(context, oldState)
    }
}

/**
 * A flow that is already a ChannelFlow is reused as-is; any other flow is wrapped in
 * ChannelFlowImpl.
 */
public fun <T> Flow<T>.asChannelFlow(): ChannelFlow<T> =
    this as? ChannelFlow ?: ChannelFlowImpl(this)
