/*
 * Extension that passes a continuation to ContinuationUtils.intercept and returns the result.
 */
package unnamed

import kotlin.coroutines.Continuation

public fun <T> Continuation<T>.intercept(): Continuation<T> = ContinuationUtils.intercept(this)
