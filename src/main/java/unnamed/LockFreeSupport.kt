/*
 * Shared state codes, marker objects and a node accessor. nodeOf returns a NodeHolder's node and
 * otherwise casts the receiver itself, so any other type fails with ClassCastException.
 */
package unnamed

import kotlinx.coroutines.internal.LockFreeLinkedListNode

@PublishedApi
internal const val STATE_NEW = 0

@PublishedApi
internal const val STATE_ACTIVE = 1

@PublishedApi
internal const val STATE_DONE = 2

@PublishedApi
internal fun Any.nodeOf(): LockFreeLinkedListNode = (this as? NodeHolder)?.node ?: (this as LockFreeLinkedListNode)

@PublishedApi
internal val conditionFalse: Any = Sentinel("CONDITION_FALSE")

@PublishedApi
internal val listEmpty: Any = Sentinel("LIST_EMPTY")
