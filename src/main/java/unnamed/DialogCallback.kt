package unnamed

/** The free-chance dialog's outcome: the item was unlocked, or the user closed it without. */
interface DialogCallback {
    fun onUnlock()

    fun onClose()
}
