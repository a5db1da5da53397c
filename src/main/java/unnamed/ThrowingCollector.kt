package unnamed

import kotlin.jvm.JvmField

/**
 * Collector that throws [e] on every emit.
 */
class ThrowingCollector(@JvmField val e: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        throw e
    }
}
