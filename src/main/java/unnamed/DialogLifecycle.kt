/*
 * Gives dialogs empty hooks to override; execute() runs only three of them, so the init, tab and
 * pager hooks run only where an implementer calls them.
 */
package unnamed

/**
 * 弹窗的初始化步骤；execute() 依次准备数据、绑定点击、刷新支付视图
 */
interface DialogLifecycle {
    fun execute() {
        prepareData()
        bindClickListeners()
        updatePayView()
    }

    fun prepareData() {}

    fun bindClickListeners() {}

    fun updatePayView() {}

    fun initExtra() {}

    fun initView() {}

    fun initData() {}

    fun initListeners() {}

    fun onDataChanged() {}

    fun populateTabs() {}

    fun setupViewPager() {}

    fun setupListeners() {}
}
