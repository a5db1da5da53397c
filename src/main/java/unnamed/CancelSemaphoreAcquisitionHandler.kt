package unnamed

/**
 * Cancel handler that passes its stored index back to the segment when invoked.
 */
class CancelSemaphoreAcquisitionHandler(
    private val semaphore: uc5,
    private val permitIndex: Int
) : j25() {
    override fun invoke(cause: Throwable?) {
        semaphore.转转玩畅(permitIndex)
    }

    override fun toString(): String = "CancelSemaphoreAcquisitionHandler[$semaphore, $permitIndex]"
}
