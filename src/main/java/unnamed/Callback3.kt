package unnamed

/** A presenter's view: it is told when loading failed ([loadState]) and shows the no-network state. */
interface Callback3 {
    /** [type]: which load failed (0: the page's first load). */
    fun showNoNet(type: Int) {}

    fun loadState() = showNoNet(0)
}
