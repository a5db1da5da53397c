/*
 * Small concurrency helpers: a reflective switch that makes a ScheduledThreadPoolExecutor remove
 * cancelled tasks from its queue, factories for a copy-on-write list and an identity-keyed set,
 * and a wrapper that runs an action while holding a ReentrantLock.
 */
package unnamed

import java.lang.reflect.Method
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.locks.ReentrantLock

// 通过反射查找 setRemoveOnCancelPolicy，查找失败时为 null
private val setRemoveOnCancelPolicyMethod: Method? =
    try {
        ScheduledThreadPoolExecutor::class.java.getMethod("setRemoveOnCancelPolicy", Boolean::class.javaPrimitiveType)
    } catch (e: Throwable) {
        null
    }

@Suppress("NOTHING_TO_INLINE")
internal inline fun noop() {}

@Suppress("NOTHING_TO_INLINE")
internal inline fun <E> createCopyOnWriteList(): MutableList<E> =
    CopyOnWriteArrayList()

public fun Executor.tryEnableRemoveOnCancel(): Boolean =
    try {
        (this as? ScheduledThreadPoolExecutor)?.let {
            // Returns false when the reflective lookup failed. An exception thrown by invoke is
            // caught below and also gives false, as does any executor that is not a
            // ScheduledThreadPoolExecutor.
            val method = setRemoveOnCancelPolicyMethod ?: return@let false
            method.invoke(it, true)
            true
        } == true
    } catch (e: Throwable) {
        false
    }

internal fun <E> newIdentitySet(expectedSize: Int): MutableSet<E> =
    Collections.newSetFromMap(IdentityHashMap(expectedSize))

/**
 * unlock sits in finally, so the lock is released even when action throws.
 */
public inline fun <T> ReentrantLock.withLock(action: () -> T): T {
    lock()
    try {
        return action()
    } finally {
        unlock()
    }
}
