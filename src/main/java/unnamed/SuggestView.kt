package unnamed

interface SuggestView : Callback3 {
    fun onSubmitSuccess()

    /** A load failed: onError gets what the presenter reports through [Callback3]. */
    fun onError(errorLoadLayout: Int)

    override fun showNoNet(type: Int) = onError(type)
}
