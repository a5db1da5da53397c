/*
 * Subclasses supply each step; execute() runs three of them, and never calls onDetach.
 */
package unnamed

/**
 * 详情头部视图的初始化顺序：视图、监听、数据
 */
abstract class BaseDetailView {

    fun execute() {
        initView()
        addListeners()
        loadData()
    }

    abstract fun initView()

    abstract fun addListeners()

    abstract fun loadData()

    abstract fun onDetach()
}
