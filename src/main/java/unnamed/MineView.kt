/*
 * Callback through which the mine page learns which child page is shown.
 */
package unnamed

/**
 * 我的页面：子页面切换回调
 */
interface MineView {
    fun onPageChanged(childFragmentPager: Int)
}
