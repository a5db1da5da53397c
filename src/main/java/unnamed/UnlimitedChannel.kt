/*
 * An unbounded channel built on AbstractChannel: offerInternal and 转畅玩想想 keep retrying until an
 * element is accepted or the channel is closed, so callers see only success, a selection outcome
 * or Closed. 玩畅玩转玩想畅想想畅 settles the senders still waiting at close, then throws any
 * undelivered-element exception it gathered.
 */
package unnamed

import kotlinx.coroutines.channels.AbstractChannel
import kotlinx.coroutines.internal.UndeliveredElementException
import kotlinx.coroutines.internal.玩畅畅想畅转畅畅想转

open class UnlimitedChannel<E>(
    onUndeliveredElement: ((E) -> Unit)?,
) : AbstractChannel<E>(onUndeliveredElement) {

    /**
     * These four overrides are final constants, so subclasses cannot change them.
     */
    final override fun 想玩转玩转玩想想畅转(): Boolean = false
    final override fun 玩玩想玩转转(): Boolean = true
    final override fun 畅畅想畅想想畅想想玩(): Boolean = true
    final override fun 转想转玩玩畅(): Boolean = false

    // result is always `OFFER_SUCCESS | Closed`
    override fun offerInternal(element: E): Any {
        while (true) {
            val result = super.offerInternal(element)
            when {
                result === OFFER_SUCCESS -> return OFFER_SUCCESS
                // On OFFER_FAILED the element goes to 畅想转玩畅想玩转玩玩: null means it was taken, Closed
                // is passed back, and any other value makes the loop try the base offer again.
                result === OFFER_FAILED -> {
                    val sendResult = 畅想转玩畅想玩转玩玩(element)
                    when {
                        sendResult === null -> return OFFER_SUCCESS
                        sendResult is Closed<*> -> return sendResult
                    }
                    // otherwise retry super.offerInternal
                }
                result is Closed<*> -> return result
                else -> error("Invalid offerInternal result $result")
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun 玩畅玩转玩想畅想想畅(
        resumedSend: Any?,
        closed: Closed<*>,
    ) {
        var undeliveredElementException: UndeliveredElementException? = null
        // resumedSend is null, a single Send, or an ArrayList of them.
        when (resumedSend) {
            null -> {}
            is ArrayList<*> -> {
                // Walks the list from its last index down to index 0.
                for (i in resumedSend.indices.reversed()) {
                    val send = resumedSend[i] as Send
                    if (send is SendChannelBase.SendElement) {
                        // An element-carrying send has its element handed to 转转想玩?.玩畅畅想畅转畅畅想转 with
                        // the exception gathered so far, so failures chain; if 转转想玩 is null the
                        // result is null.
                        undeliveredElementException = 转转想玩?.玩畅畅想畅转畅畅想转(
                            send.玩畅畅畅玩畅转畅畅 as E,
                            undeliveredElementException,
                        )
                    } else {
                        // Any other send is given the closed token through its own 玩畅玩转玩想畅想想畅.
                        send.玩畅玩转玩想畅想想畅(closed)
                    }
                }
            }
            else -> {
                val send = resumedSend as Send
                if (send is SendChannelBase.SendElement) {
                    undeliveredElementException = 转转想玩?.玩畅畅想畅转畅畅想转(
                        send.玩畅畅畅玩畅转畅畅 as E,
                        null,
                    )
                } else {
                    send.玩畅玩转玩想畅想想畅(closed)
                }
            }
        }
        // Thrown only after every send has been handled, so one failing element does not leave
        // later sends unresumed.
        undeliveredElementException?.let { throw it }
    }

    // result is always `alreadySelected() | OFFER_SUCCESS | Closed`
    override fun 转畅玩想想(
        element: E,
        select: SelectInstance<*>,
    ): Any {
        while (true) {
            // When 转想玩转转想玩想() is false, the element is wrapped by 想转转玩畅转 and passed to
            // select.畅转玩想转畅转想玩玩; a null reply counts as OFFER_SUCCESS.
            val result = if (转想玩转转想玩想()) {
                super.转畅玩想想(element, select)
            } else {
                select.畅转玩想转畅转想玩玩(想转转玩畅转(element)) ?: OFFER_SUCCESS
            }
            when {
                result === alreadySelected() -> return alreadySelected()
                result === OFFER_SUCCESS -> return OFFER_SUCCESS
                // Both results are transient, so the loop retries until success, selection or
                // Closed.
                result === OFFER_FAILED || result === RETRY_ATOMIC -> {} // retry
                result is Closed<*> -> return result
                else -> error("Invalid result $result")
            }
        }
    }
}
