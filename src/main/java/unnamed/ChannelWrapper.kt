/*
 * Runs as a coroutine that also acts as a channel. Every send, receive clause and close call is
 * forwarded to delegate, while the coroutine's own lifecycle decides how delegate ends. Normal
 * completion closes delegate. Cancellation cancels delegate first and then the coroutine, and a
 * failure that delegate does not accept goes to the context's exception handler unless it was
 * already handled.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.JobCancellationException
import kotlinx.coroutines.channels.ReceiveChannel
import kotlin.coroutines.CoroutineContext

// Coroutine that forwards channel operations to [delegate] and closes it when completed
open class ChannelWrapper<E>(
    parentContext: CoroutineContext,
    val delegate: ChannelCore<E>,
    active: Boolean
) : CoroutineBase<Unit>(parentContext, initParentJob = false, active = active), ChannelProducer<E>, ChannelCore<E> {
    /**
     * The parent job is looked up in parentContext and attached here, after delegate is assigned,
     * instead of by the base constructor.
     */
    init { initParentJob(parentContext[CoroutineJob]) }

    override val channel: OutboundChannel<E>
        get() = this

    @Deprecated(level = DeprecationLevel.ERROR, message = "Deprecated in the favour of 'trySend' method",
        replaceWith = ReplaceWith("trySend(element).isSuccess"))
    override fun offer(element: E): Boolean = delegate.offer(element)

    override val onSend: SendSelectClause<E, OutboundChannel<E>>
        get() = delegate.onSend

    override fun sendValue(element: E): Any = delegate.sendValue(element)

    override val onReceive: ReceiveChannel<E>
        get() = delegate.onReceive

    override suspend fun sendSuspend(element: E) = delegate.sendSuspend(element)

    @ExperimentalCoroutinesApi
    override fun invokeOnCloseHandler(handler: (Throwable?) -> Unit) = delegate.invokeOnCloseHandler(handler)

    override val isClosedForSend: Boolean
        get() = delegate.isClosedForSend

    /**
     * Activity comes from the coroutine's own state, not from delegate.
     */
    override val isActive: Boolean
        get() = super.isActive

    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    final override fun close(cause: Throwable?): Boolean = delegate.close(cause)

    /**
     * The call to start() means a wrapper created inactive still gets started once its channel is
     * cancelled.
     */
    override fun cancel(cause: Throwable?): Boolean =
        delegate.cancel(cause).also { start() }

    final override fun cancel(cause: CancellationException?) {
        // A null cause is replaced by a JobCancellationException that refers to this coroutine.
        cancelInternal(cause ?: JobCancellationException(cancellationExceptionMessage(), null, this))
    }

    override fun onCompleted(value: Unit) {
        delegate.close()
    }

    override fun cancelInternal(cause: Throwable) {
        val exception = cause.toCancellationException()
        delegate.cancel(exception)
        // Delegate receives the converted exception before the coroutine's own cancellation
        // begins.
        cancelCoroutine(exception)
    }

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        // Report the failure only if the delegate did not take it and nobody handled it
        if (!delegate.cancel(cause) && !handled) {
            CoroutineExceptionHandling.handleCoroutineException(context, cause)
        }
    }
}
