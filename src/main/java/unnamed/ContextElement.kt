package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmField

/**
 * A coroutine context element holding a single mutable flag.
 */
@PublishedApi
internal class ContextElement : AbstractCoroutineContextElement(Key) {

    @JvmField
    var enabled = false

    companion object Key : CoroutineContext.Key<ContextElement>
}
