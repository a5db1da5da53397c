package unnamed

/** Asked to go on after a dialog step (watch an ad, support the author ...). */
interface ActionCallback {
    fun onContinue() {}

    /** The dialog's "go on": the same as [onContinue]. */
    fun onAction() = onContinue()
}
