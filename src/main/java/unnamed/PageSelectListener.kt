package unnamed

/** The main page: told to set up its tabs and which page is selected. */
interface PageSelectListener {
    fun resumeCurrentFragment()

    fun onPageSelected(position: Int)
}
