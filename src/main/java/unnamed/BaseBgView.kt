package unnamed

/**
 * 带tab的背景选择视图的初始化顺序：页面、ViewPager、tab监听
 */
abstract class BaseBgView {

    fun execute() {
        populateFragments()
        setupViewPager()
        addTabListeners()
    }

    abstract fun populateFragments()

    abstract fun setupViewPager()

    abstract fun addTabListeners()

    abstract fun onRelease()
}
