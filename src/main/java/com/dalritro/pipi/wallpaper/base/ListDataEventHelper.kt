/*
 * Reports each list item once, when it becomes fully visible in a RecyclerView. attach stores the
 * item source and callback and registers a scroll listener. Each time scrolling settles,
 * reportVisibleItems walks the completely visible positions and hands every new non-empty id to
 * the callback as an EventBean. Reported ids are remembered until clearReportedIds runs, and
 * detach removes the listener.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.ItemProvider
import unnamed.StringDecoder
import java.util.ArrayList

/**
 * RecyclerView列表数据item曝光封装类
 */
class ListDataEventHelper {
    var provider: ItemProvider? = null
    /**
     * Ids already passed to the callback; the contains check against this list keeps an id from
     * being reported twice.
     */
    var reportedIds: ArrayList<String> = ArrayList()

    var callback: (EventBean) -> Unit = {}

    //RecyclerView监听
    var scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisibleItems()
            }
        }
    }

    fun attach(p: ItemProvider, function: (EventBean) -> Unit) {
        this.provider = p
        this.callback = function
        // Nothing is reported by attach itself: items already on screen are reported only after a
        // scroll settles or when reportVisibleItems is called directly.
        provider?.recyclerView?.addOnScrollListener(scrollListener)
    }

    fun detach() {
        provider?.recyclerView?.removeOnScrollListener(scrollListener)
    }

    fun clearReportedIds() {
        reportedIds.clear()
    }

    fun reportVisibleItems() {
        // An exception from the provider or layout manager is printed and ends this pass, so any
        // later positions are not reported this time.
        try {
            val rv: RecyclerView.LayoutManager? = provider?.recyclerView?.layoutManager
            if (rv is LinearLayoutManager) {
                val firstVisiblePosition: Int = rv.findFirstCompletelyVisibleItemPosition()
                val lastVisiblePosition: Int = rv.findLastCompletelyVisibleItemPosition()
                // When no item is completely visible, both calls return NO_POSITION (-1), so the
                // range is -1..-1 and itemIdAt is asked for position -1.
                for (position in firstVisiblePosition..lastVisiblePosition) {
                    val id = provider?.itemIdAt(position) ?: ""

                    // Empty ids, including a null from the provider turned into "", are skipped
                    // and never recorded.
                    if (!reportedIds.contains(id) && !TextUtils.isEmpty(id)) {
                        reportedIds.add(id)
                        val bean: EventBean = EventBean(beanId = id)
                        callback.invoke(bean)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //上报的数据
    @Keep
    data class EventBean(
        var beanId: String
    ) {
        override fun toString(): String {
            return StringDecoder.decode("") + beanId + ")"
        }
    }
}
