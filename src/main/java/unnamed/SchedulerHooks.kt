/*
 * Routes clock reads, thread parking and unparking, yield and lifecycle notifications, and task
 * wrapping through one settable SchedulerDelegate. Each hook calls getDelegate() on every use, so
 * a delegate installed or cleared with setDelegate takes effect from the next call onward.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.locks.LockSupport
import kotlin.internal.InlineOnly

// Time, parking and task hooks that go through the installed SchedulerDelegate when there is one.

@Suppress("NOTHING_TO_INLINE")
@InlineOnly
internal inline fun currentTimeMillis(): Long =
 getDelegate()?.currentTimeMillis() ?: System.currentTimeMillis()

@Suppress("NOTHING_TO_INLINE")
@InlineOnly
internal inline fun nanoTime(): Long = getDelegate()?.nanoTime() ?: System.nanoTime()

/**
 * With no delegate installed, yielding does nothing.
 */
@Suppress("NOTHING_TO_INLINE")
@InlineOnly
internal inline fun onYield() {
 getDelegate()?.onYield()
}

@Suppress("NOTHING_TO_INLINE")
@InlineOnly
internal inline fun parkNanos(blocker: Any, nanos: Long) {
 getDelegate()?.parkNanos(blocker, nanos) ?: LockSupport.parkNanos(blocker, nanos)
}

@Suppress("NOTHING_TO_INLINE")
@InlineOnly
internal inline fun unpark(thread: Thread) {
 getDelegate()?.unpark(thread) ?: LockSupport.unpark(thread)
}

/**
 * Start, idle and stop notifications are simply dropped when no delegate is set.
 */
@Suppress("NOTHING_TO_INLINE")
@InlineOnly
internal inline fun notifyStart() {
 getDelegate()?.notifyStart()
}

@Suppress("NOTHING_TO_INLINE")
@InlineOnly
internal inline fun notifyIdle() {
 getDelegate()?.notifyIdle()
}

@Suppress("NOTHING_TO_INLINE")
@InlineOnly
internal inline fun notifyStop() {
 getDelegate()?.notifyStop()
}

/**
 * Without a delegate the same Runnable is returned unchanged.
 */
@Suppress("NOTHING_TO_INLINE")
@InlineOnly
internal inline fun Runnable.wrapTask(): Runnable =
 getDelegate()?.wrapTask(this) ?: this

/**
 * Null means each hook uses the platform default or does nothing.
 */
private var delegate: SchedulerDelegate? = null

public fun getDelegate(): SchedulerDelegate? = delegate

public fun setDelegate(value: SchedulerDelegate?) { delegate = value }
