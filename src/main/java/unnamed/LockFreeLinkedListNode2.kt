package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Node of a concurrent doubly linked list; removed nodes are unlinked by [fixPrev].
 */
abstract class LockFreeLinkedListNode2<N : LockFreeLinkedListNode2<N>>(_prev: N?) {
    companion object {
        private val NEXT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
            LockFreeLinkedListNode2::class.java, Any::class.java, "_next"
        )
        private val PREV_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
            LockFreeLinkedListNode2::class.java, Any::class.java, "_prev"
        )
    }

    @Volatile
    private var _next: Any? = null
    @Volatile
    private var _prev: Any? = _prev

    // Raw next link, may hold the removed marker
    private val nextOrClosed: Any?
        get() = _next

    /**
     * Returns the first node after this one that is not removed.
     */
    private fun findNextAlive(): N {
        if (DebugSettings.assertionsEnabled() && isTail()) throw AssertionError()
        var node = next!!
        while (node.isRemoved()) node = node.next ?: return node
        return node
    }

    /**
     * Returns the nearest node before this one that is not removed, or null if there is none.
     */
    private fun findPrevActive(): N? {
        var node: N? = prev
        while (node != null && node.isRemoved()) node = node._prev as N?
        return node
    }

    val prev: N?
        get() {
            return _prev as N?
        }

    /**
     * Sets the next node if no next node and no removed marker is set yet.
     */
    fun compareAndSetNext(
        update: N,
    ): Boolean {
        return NEXT_UPDATER.compareAndSet(this, null, update)
    }

    /**
     * Marks this node as logically removed.
     * Returns `true` if was not marked previously
     */
    fun markRemoved(): Boolean {
        return NEXT_UPDATER.compareAndSet(this, null, removedMarker())
    }

    /**
     * Links the nearest alive neighbours around this node; must be called only after this node is removed.
     */
    fun fixPrev() {
        if (DebugSettings.assertionsEnabled() && !isRemoved()) throw AssertionError()
        if (DebugSettings.assertionsEnabled() && isTail()) throw AssertionError()
        do {
            val _prev = findPrevActive()
            val _next = findNextAlive()
            _next._prev = _prev
            if (_prev != null) {
                _prev._next = _next
            }
            // Retry if a neighbour got removed in the meantime
        } while ((_next.isRemoved() && !_next.isTail()) || (_prev != null && _prev.isRemoved()))
    }

    /**
     * True for tail node, false otherwise
     */
    fun isTail(): Boolean = next == null

    abstract fun isRemoved(): Boolean

    /**
     * Clears the link to the previous node.
     */
    fun clearPrev() {
        PREV_UPDATER.lazySet(this, null)
    }

    // unlike the above prev getter, returns null when removed
    val next: N?
        get() = nextOrIfClosed { return null }

    /**
     * Returns the next node, or runs [onClosedAction] if this node is marked as removed.
     */
    internal inline fun nextOrIfClosed(onClosedAction: () -> Nothing): N? {
        val next = nextOrClosed
        if (next === removedMarker()) onClosedAction()
        return next as N?
    }
}
