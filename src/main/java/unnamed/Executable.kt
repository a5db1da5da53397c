package unnamed

/**
 * The set-up steps of a tabbed popup, run in order when it is built:
 * tab titles and pages, the pager with its tabs, the views' listeners, and what to do once dismissed.
 */
interface Executable {
    fun buildTabData()

    fun setupViewPager()

    fun initViews()

    fun onDismissed()
}
