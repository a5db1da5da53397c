package unnamed

/** A tab page told which page of its pager is now shown. */
interface PageChangeListener {
    fun onPageSelected(position: Int)
}
