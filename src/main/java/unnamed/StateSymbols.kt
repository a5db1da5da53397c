/*
 * Three marker values; @JvmField exposes each as a plain static field without a getter.
 */
package unnamed

import kotlin.jvm.JvmField

@JvmField
internal val NULL: Sentinel = Sentinel("NULL")

@JvmField
internal val UNINITIALIZED: Sentinel = Sentinel("UNINITIALIZED")

@JvmField
internal val DONE: Sentinel = Sentinel("DONE")
