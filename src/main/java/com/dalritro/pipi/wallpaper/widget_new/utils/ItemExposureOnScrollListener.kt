/*
 * Tracks which RecyclerView items have been exposed, for a LinearLayoutManager list. On each
 * scroll, or on a delayed refresh, it walks the visible positions below the subclass's threshold.
 * For each fully visible position it asks the subclass to resolve the item. It reports each item
 * to onItemExposed once, using a set that is emptied only by clearExposedItems.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 通用条目曝光监听
 */
abstract class ItemExposureOnScrollListener<T : Any> : RecyclerView.OnScrollListener() {
    /**
     * Items are deduplicated by equals/hashCode, so equal items at different positions are
     * reported only once.
     */
    private val exposedItems = HashSet<T>()

    /**
     * 获取曝光阈值（只有位置小于该值的项参与曝光）
     */
    abstract fun getExposureThreshold(): Int

    /**
     * 解析位置对应的项，并返回可见性
     */
    abstract fun evaluateExposure(position: Int): Pair<Boolean, T?>

    /**
     * 项曝光回调
     */
    abstract fun onItemExposed(position: Int, item: T)

    /**
     * 每个参与曝光计算的位置都会回调，默认不处理
     */
    open fun onItemInvisible(position: Int) = Unit

    private fun isVisibleAtPosition(
        position: Int,
        recyclerView: RecyclerView,
        layoutManager: LinearLayoutManager
    ): Boolean {
        // Positions with no laid-out view count as not visible.
        val view = layoutManager.findViewByPosition(position) ?: return false
        val rect = Rect()
        if (!view.getGlobalVisibleRect(rect)) return false
        val visibleHeight = rect.bottom - rect.top
        // Only fully visible items count vertically. For example, a view 200px tall with 150px on
        // screen returns false.
        return visibleHeight >= view.height
    }

    private fun refreshItemExposure(recyclerView: RecyclerView) {
        // Any other layout manager type makes the refresh do nothing.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        // The threshold is read again for each position, and the visibility check runs only on
        // positions below it.
        for (position in (firstVisible..lastVisible)
            .asSequence()
            .filter { it < getExposureThreshold() }
            .filter { isVisibleAtPosition(it, recyclerView, layoutManager) }) {
            val (isContentVisible, item) = evaluateExposure(position)
            // This is called for every position that passes both filters, before the content
            // check, whether or not the item is then exposed.
            onItemInvisible(position)
            if (isContentVisible && item != null) {
                if (!exposedItems.contains(item)) {
                    onItemExposed(position, item)
                    exposedItems.add(item)
                }
            }
        }
    }

    /**
     * 滚动时触发：处理曝光
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        refreshItemExposure(recyclerView)
    }

    /**
     * 延迟 16ms 后补一次曝光计算
     */
    fun scheduleRefresh(recyclerView: RecyclerView) {
        // Runs the same check about one frame later, without needing a scroll event.
        recyclerView.postDelayed({ refreshItemExposure(recyclerView) }, 16)
    }

    /**
     * 清除已曝光记录
     */
    fun clearExposedItems() {
        exposedItems.clear()
    }
}
