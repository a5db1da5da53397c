package unnamed

/** A data callback's failure side: the presenter reports a failed load ([loadState]) as [onLoadFailed]. */
interface BaseCallback {
    /** [errorCode]: 0 when the request failed without a code. */
    fun onLoadFailed(errorCode: Int)

    fun loadState() = onLoadFailed(0)
}
