package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * An adapter with BRVAH's load-more module. The adapter itself is the module hook
 * ([com.chad.library.adapter.base.module.LoadMoreModule.addLoadMoreModule] builds the module).
 */
interface LoadMoreModuleProvider : LoadMoreModule {

    fun createLoadMoreModule(adapter: BaseQuickAdapter<*, *>): LoadMoreModule = this

    fun createDraggableModule(adapter: BaseQuickAdapter<*, *>): LoadMoreModule = this
}
