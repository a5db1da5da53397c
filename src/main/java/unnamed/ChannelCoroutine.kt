/*
 * Runs a coroutine over a channel: cancelling it cancels receiveChannel, and job exceptions go to
 * the context's exception handler.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

open class ChannelCoroutine<E>(
    parentContext: CoroutineContext,
    channel: Channel<E>,
    active: Boolean
) : AbstractChannelCoroutine<E>(parentContext, channel, initParentJob = false, active = active),
    ChannelProducer<E>
{
    init {
        // initParentJob is false, so the parent is read under ChannelCoroutineKey here instead.
        setParentJob(parentContext[ChannelCoroutineKey])
    }

    override fun cancelInternal(cause: Throwable?) {
        // A CancellationException cause is reused; other causes are wrapped in one naming this
        // coroutine.
        val cancellationException: CancellationException? = cause as? CancellationException

        // Without a cause the channel is cancelled with no exception
        val exception = if (cause == null) null else cancellationException ?: CancellationUtils.createException(
                    "${CoroutineDebug.coroutineName(this)} was cancelled", cause = cause)

        receiveChannel.cancel(exception)
    }

    override fun handleJobException(exception: Throwable): Boolean {
        CoroutineExceptionHandler.handle(context, exception)
        return true
    }
}
