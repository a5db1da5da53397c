/*
 * Keeps the smallest entry at index 0. Additions append and sift up, and removals swap the target
 * with the last slot, shrink size, then sift up or down. Public methods run under
 * synchronized(this). addItem, removeAtIndex and peek assume the caller already holds that lock,
 * as the inline removeIf methods do. Swaps and removals keep each entry's index current, so
 * removeLocked reaches an entry directly without searching.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi

// Array-backed binary min-heap; every entry keeps its owning heap and its index up to date.
@InternalCoroutinesApi
public open class PriorityHeap<T> where T : HeapNode, T : Comparable<in T> {
    /**
     * Null until the first add; slots at and past size always hold null.
     */
    private var items: Array<T?>? = null

    /**
     * Volatile so size and isEmpty can be read without taking the lock.
     */
    @Volatile
    private var _size: Int = 0

    public var size: Int
        get() = _size
        private set(value) {
            _size = value
        }

    public fun isEmpty(): Boolean = size == 0

    private fun swap(
        i: Int,
        j: Int
    ) {
        val lbs: Array<T?> = items!!
        val move: T = lbs[j]!!
        val other: T = lbs[i]!!
        lbs[i] = move
        lbs[j] = other
        move.index = i
        other.index = j
    }

    private fun siftUp(index: Int) {
        var i: Int = index

        while (i > 0) {
            // Children of i sit at 2i+1 and 2i+2, so for example index 5 has parent 2.
            val parent: Int = (i - 1) / 2
            val lbs: Array<T?> = items!!
            // Climbing stops on equal keys, so a new entry never passes an equal one above it.
            if (lbs[parent]!! <= lbs[i]!!) break
            swap(i, parent)
            i = parent
        }
    }

    private fun grow(): Array<T?> {
        var lbs: Array<T?>? = items

        if (lbs == null) {
            // Starts with four slots and doubles when full, for example from 4 to 8 on the fifth
            // add.
            lbs = arrayOfNulls<HeapNode>(4) as Array<T?>
            items = lbs
        } else if (size >= lbs.size) {
            lbs = lbs.copyOf(size * 2)
            items = lbs
        }
        return lbs
    }

    @PublishedApi
    internal fun addItem(lb: T) {
        // An entry may belong to only one heap at a time.
        if (DebugFlags.assertionsEnabled && lb.heap != null) throw AssertionError()
        lb.heap = this
        val lbs: Array<T?> = grow()
        val i: Int = size

        size = i + 1
        lbs[i] = lb
        lb.index = i
        siftUp(i)
    }

    public fun addPriorityLocked(lb: T) {
        synchronized(this) { addItem(lb) }
    }

    @PublishedApi
    internal fun removeAtIndex(index: Int): T {
        if (DebugFlags.assertionsEnabled && size <= 0) throw AssertionError()
        val lbs: Array<T?> = items!!

        // Example: removing index 1 of 5 entries moves the last entry from index 4 into slot 1. If
        // it is smaller than its parent at 0 it climbs, otherwise it sinks.
        size = size - 1
        if (index < size) {
            swap(index, size)
            val parent: Int = (index - 1) / 2
            // Index 0 has no parent, so an entry moved there can only sink.
            if (index > 0) {
                if (lbs[index]!! < lbs[parent]!!) {
                    swap(index, parent)
                    siftUp(parent)
                } else {
                    siftDown(index)
                }
            } else {
                siftDown(index)
            }
        }
        // After the swap the removed entry sits in the old last slot, which is cleared, and the
        // entry is detached with index -1.
        val lb: T = lbs[size]!!
        if (DebugFlags.assertionsEnabled && lb.heap !== this) throw AssertionError()
        lb.heap = null
        lb.index = -1
        lbs[size] = null
        return lb
    }

    @PublishedApi
    internal fun peek(): T? = items?.get(0)

    public inline fun removeIfLocked(predicate: (T) -> Boolean): T? {
        synchronized(this) {
            val first: T? = peek()
            if (first == null) return null
            // Only the minimum is tested; the rest of the heap is not searched.
            return if (predicate(first)) removeAtIndex(0) else null
        }
    }

    public inline fun removeIfThenAddLocked(
        deferred: T,
        predicate: (T?) -> Boolean
    ): Boolean {
        synchronized(this) {
            // predicate sees the current minimum, or null when empty. deferred is added only when
            // it returns true, and nothing is removed.
            if (!predicate(peek())) return false
            addItem(deferred)
            return true
        }
    }

    public fun peekLocked(): T? = synchronized(this) { peek() }

    private fun siftDown(index: Int) {
        var i: Int = index

        while (true) {
            // j starts at the left child and moves to the right child when that one is smaller, so
            // i is compared with its smaller child.
            var j: Int = i * 2 + 1
            if (j < size) {
                val lbs: Array<T?> = items!!
                val left: Int = j
                val right: Int = left + 1
                if (right < size && lbs[right]!! < lbs[left]!!) j = right

                if (lbs[i]!! <= lbs[j]!!) break
                swap(i, j)
                i = j
                continue
            }
            break
        }
    }

    public fun removeFirstOrNull(): T? = synchronized(this) {
        if (size > 0) removeAtIndex(0) else null
    }

    public fun removeLocked(lb: T): Boolean {
        synchronized(this) {
            // An entry with no heap has already been removed, so this returns false instead of
            // failing.
            if (lb.heap == null) return false

            val index: Int = lb.index
            if (DebugFlags.assertionsEnabled && index < 0) throw AssertionError()
            removeAtIndex(index)
        }
        return true
    }

    public fun anyLocked(predicate: (T) -> Boolean): T? {
        synchronized(this) {
            // Scans in array order, not priority order, and returns the first match.
            for (i in 0 until size) {
                val cur: T = items?.get(i)!!
                if (predicate(cur)) return cur
            }
            return null
        }
    }

    public fun clear() {
        synchronized(this) {
            // Slots are nulled but the array is kept, so later adds reuse its capacity.
            items?.fill(null)
            _size = 0
        }
    }
}
