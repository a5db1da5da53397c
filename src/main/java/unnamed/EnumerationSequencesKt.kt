/*
 * Wraps an Enumeration as a lazy Sequence through its iterator adapter.
 */
package unnamed

import java.util.Enumeration

private inline fun <T> Enumeration<T>.toSequence(): Sequence<T> = this.iterator().asSequence()
