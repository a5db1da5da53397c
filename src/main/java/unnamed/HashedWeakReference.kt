package unnamed

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

import kotlin.jvm.JvmField

/**
 * A weak reference that keeps the hash code its referent had when the reference was created.
 */
class HashedWeakReference<T>(ref: T, q: ReferenceQueue<T>?) : WeakReference<T>(ref, q) {
    @JvmField
    val hash = ref?.hashCode() ?: 0
}
