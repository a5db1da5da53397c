/*
 * Ties a coroutine to its channel: cancelling the coroutine cancels the channel, and a failure
 * closes the channel with the error.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ActorCoroutine<E>(
    parentContext: CoroutineContext,
    channel: Channel<E>
) : AbstractChannelCoroutine<E>(parentContext, channel, initParentJob = true, active = true),
    ChannelProducer<E> {

    override val isActive: Boolean
        get() = super.isActive

    override fun cancelChannel(value: CompletionValue) {
        // cancel the channel
        channel.cancel()
    }

    override fun handleException(t: Throwable, item: Boolean) {
        // The context's handler sees an error only when close(t) returns false and item is false.
        if (!channel.close(t) && !item)
            handleCoroutineException(context, t)
    }
}
