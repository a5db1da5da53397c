/*
 * Holds a continuation's result together with its cancellation callbacks and cause. invokeHandlers
 * runs those callbacks against a given continuation.
 */
package unnamed

public data class CompletedContinuation(
    @JvmField public val result: Any?,
    @JvmField public val cancelHandler: CancelHandler? = null,
    @JvmField public val onCancellation: ((cause: Throwable) -> Unit)? = null,
    @JvmField public val idempotentResume: Any? = null,
    @JvmField public val cancelCause: Throwable? = null
) {
    public fun hasCancelCause(): Boolean = cancelCause != null

    public fun invokeHandlers(continuation: CancellableContinuation<*>, cause: Throwable) {
        // cancelHandler runs before onCancellation, and either one is skipped when null.
        cancelHandler?.let { continuation.callCancelHandler(it, cause) }
        onCancellation?.let {
            continuation.callOnCancellation(it, cause)
        }
    }
}
