package unnamed

import kotlinx.coroutines.channels.BufferOverflow

/**
 * Creates a channel with the specified buffer capacity (or without a buffer by default).
 */
@Deprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.4.0, binary compatibility with earlier versions")
public fun <E> createChannel(
    capacity: Int = 0,
): Channel<E> = createChannelWithDefaults(capacity)

/**
 * Creates a channel whose implementation matches the given capacity and overflow strategy.
 */
public fun <E> createChannelWithDefaults(
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    onUndeliveredElement: ((E) -> Unit)? = null
): Channel<E> = when (capacity) {
    // buffered: default capacity when suspending, a single slot otherwise
    -2 -> BufferedChannel(
        if (onBufferOverflow == BufferOverflow.SUSPEND) Channel.defaultCapacity else 1,
        onBufferOverflow, onUndeliveredElement
    )
    // conflated
    -1 -> {
        require(onBufferOverflow == BufferOverflow.SUSPEND) {
            "CONFLATED capacity cannot be used with non-default onBufferOverflow"
        }
        ConflatedChannel(onUndeliveredElement)
    }
    // rendezvous
    0 -> {
        if (onBufferOverflow == BufferOverflow.SUSPEND)
            RendezvousChannel(onUndeliveredElement)
        else
            BufferedChannel(1, onBufferOverflow, onUndeliveredElement)
    }
    // unlimited
    Int.MAX_VALUE -> UnlimitedChannel(onUndeliveredElement)
    else -> {
        if (capacity == 1 && onBufferOverflow == BufferOverflow.DROP_OLDEST)
            ConflatedChannel(onUndeliveredElement)
        else
            // array-based channel with the given capacity
            BufferedChannel(capacity, onBufferOverflow, onUndeliveredElement)
    }
}

/**
 * Invokes the given [block] with this value if subject is not a [ChannelResult.Failed] and returns this subject as is.
 */
public inline fun <T> ChannelResult<T>.onSuccess(block: (T) -> Unit): ChannelResult<T> {
    if (holder !is ChannelResult.Failed) {
        @Suppress("UNCHECKED_CAST")
        block(holder as T)
    }
    return this
}

/**
 * Invokes the given [block] with the close cause if this result is closed, and returns this result as is.
 */
public inline fun <T> ChannelResult<T>.onClosed(block: (cause: Throwable?) -> Unit): ChannelResult<T> {
    if (holder is ChannelResult.Closed) {
        block(exceptionOrNull())
    }
    return this
}

/**
 * Invokes the given [block] with the failure cause if this result is a failure, and returns this result as is.
 */
public inline fun <T> ChannelResult<T>.onFailure(block: (exception: Throwable?) -> Unit): ChannelResult<T> {
    if (holder is ChannelResult.Failed) {
        block(exceptionOrNull())
    }
    return this
}

/**
 * Returns the encapsulated value if this instance represents a successful channel operation outcome, or the
 * result of [block] applied to the failure cause otherwise.
 */
public fun <T> ChannelResult<T>.getOrElse(block: (exception: Throwable?) -> T): T {
    if (holder is ChannelResult.Failed) {
        return block(exceptionOrNull())
    }
    @Suppress("UNCHECKED_CAST")
    return holder as T
}
