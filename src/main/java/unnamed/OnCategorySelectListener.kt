package unnamed

/** A category picked in the category pop-up. */
interface OnCategorySelectListener {
    fun onCategorySelected(index: Int)
}
