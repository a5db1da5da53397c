// Stand-in for Drake BRV's PageRefreshLayout: the served v2 SmartRefreshLayout with a page index, onRefresh { } and addData().
package com.drake.brv

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

open class PageRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SmartRefreshLayout(context, attrs) {

    /** Page to load next; the first page is [startIndex]. */
    var index: Int = startIndex
    private var onRefreshBlock: (PageRefreshLayout.() -> Unit)? = null
    private var loadingMore = false

    init {
        setOnRefreshListener {
            index = startIndex
            loadingMore = false
            onRefreshBlock?.invoke(this)
        }
        setOnLoadMoreListener {
            loadingMore = true
            onRefreshBlock?.invoke(this)
        }
    }

    /** Loads the first page now (BRV's refresh(), under the name the app calls it by). */
    fun 玩转想想想畅畅玩() {
        index = startIndex
        loadingMore = false
        onRefreshBlock?.invoke(this)
    }

    fun onRefresh(block: PageRefreshLayout.() -> Unit): PageRefreshLayout {
        onRefreshBlock = block
        return this
    }

    /** Adds a page of models to the list's BindingAdapter (replacing them on a refresh) and ends the refresh or load. */
    fun addData(data: List<Any?>?, adapter: BindingAdapter? = null, hasMore: BindingAdapter.() -> Boolean = { true }) {
        val target = adapter ?: findAdapter() ?: return finish(false)
        if (!loadingMore) target.clearModels()
        target.addModels(data)
        index++
        finish(true, target.hasMore())
    }

    /** Ends the running refresh or load; [hasMore] false closes loading more. */
    fun finish(success: Boolean = true, hasMore: Boolean = true) {
        if (loadingMore) {
            if (success && !hasMore) finishLoadMoreWithNoMoreData() else finishLoadMore(success)
        } else {
            finishRefresh(success)
            setNoMoreData(!hasMore)
        }
        loadingMore = false
    }

    private fun findAdapter(): BindingAdapter? {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is RecyclerView) return child.adapter as? BindingAdapter
        }
        return null
    }

    companion object {
        var startIndex = 1
    }
}
