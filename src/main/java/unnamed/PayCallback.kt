package unnamed

/** Result of a pay or unlock step: [onSuccess] with its result, [onFailure] with the reason. */
interface PayCallback<T> {
    fun onSuccess(result: T)

    fun onFailure(reason: T) {}
}
