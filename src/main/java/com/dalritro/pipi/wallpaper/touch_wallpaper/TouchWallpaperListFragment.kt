/*
 * Shows touch wallpapers as a paged two-column grid with pull-to-refresh, load-more and a
 * tap-to-open detail screen. The shared field page drives every request: postData asks
 * HomePresenter for that page, success goes to onDataLoaded and failure goes to onLoadError. Page
 * 1 replaces the list and later pages append. page advances only after a non-empty result, and
 * refresh resets it to 1. Stat events are reported on item taps, on scroll idle, when the end of
 * the list is reached and on load errors.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import kotlinx.android.synthetic.main.fragment_touch_wallpaper_list.*
import unnamed.CustomLoadMoreView
import unnamed.RecyclerViewHelper
import unnamed.StatReporter
import unnamed.StringDecoder

class TouchWallpaperListFragment : BaseFragment() {
    private val presenter = HomePresenter()

    private val adapter = TouchWallpaperListAdapter()
    /**
     * This is the next page to request, starting at 1. A failed load leaves it unchanged, so a
     * retry asks for the same page again.
     */
    private var page = 1

    override fun getLayoutId(): Int = R.layout.fragment_touch_wallpaper_list

    override fun logFragment() {

    }

    override fun onFirstViewReady() {
        super.onFirstViewReady()
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as TouchWallpaperBean

            // Any exception while building or sending the event, such as one from converting
            // bean.id, is only printed, so the detail screen still opens.
            try {
                StatReporter.report(
                    StringDecoder.decode(""),
                    StatReporter.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        element_id = bean.id.toInt()
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            TouchWallpaperDetailAct.start(requireContext(), bean, pageTag = PageTag.TOUCH_WALLPAPER_TAB)
        }
        // This loads the current page, which onDataLoaded has already moved past the last page
        // that succeeded.
        adapter.loadMoreModule.setOnLoadMoreListener {
            postData()
        }
    }

    override fun onFirstCreated() {
        adapter.loadMoreModule.loadMoreView =
            CustomLoadMoreView(
                requireContext(),
                getTabTag()
            )
        // Load-more starts when the list is scrolled to within 2 items of the end, not only at the
        // last item.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    private fun getTabTag() :String {
        return StringDecoder.decode("")
    }

    override fun initView() {
        rcvList.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvList.adapter = adapter
        refreshView.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun initEvent() {
        super.initEvent()
        RecyclerViewHelper.bindRecyclerView(rcvList)
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    StatReporter.report(
                        StringDecoder.decode(""),
                        StatReporter.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            action = StringDecoder.decode(""),
                            status = StringDecoder.decode("")
                        )
                    )
                    // The synthetic view reference is null when no fragment view is attached, so
                    // the end-of-list check is skipped then.
                    if (rcvList == null) {
                        return
                    }
                    val layoutManager = rcvList.layoutManager as GridLayoutManager
                    val lastCompletePos =
                        layoutManager.findLastCompletelyVisibleItemPosition()
                    // For example, with itemCount 41 the bottom counts as reached only when
                    // position 40 is fully visible.
                    val itemCount = layoutManager.itemCount
                    // 滑到底部且已没有更多数据时上报
                    if (lastCompletePos == itemCount - 1) {
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            StatReporter.report(
                                StringDecoder.decode(""),
                                StatReporter.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                        }
                    }
                }
            }

        })
        refreshView.setOnRefreshListener {
            // Resetting to 1 makes onDataLoaded replace the list rather than append to it.
            page = 1
            postData()
        }
        // The no-network view is shown only after a page-1 failure, and page is still 1 then, so
        // this retries the first page.
        clNoNetRoot.setOnClickListener {
            postData()
        }
    }

    override fun loadOnce() {
        postData()
    }

    fun postData() {
        // Each request asks for 20 items. The first callback handles failure and the second
        // handles success.
        presenter.loadMixedList(page, 20, StringDecoder.decode(""), StringDecoder.decode(""), {
                    onLoadError()
                }, {
                    onDataLoaded(arrayListOf<TouchWallpaperBean>().apply {
                        // Elements of any other type are dropped. A page with no
                        // TouchWallpaperBean therefore counts as empty and ends load-more.
                        it.filterIsInstance(TouchWallpaperBean::class.java).forEach {
                            add(it)
                        }
                    })
                })
    }

    fun onLoadError() {
        StatReporter.report(
            StringDecoder.decode(""),
            StatReporter.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        hideRefreshing()
        // On page 1 there is no list to fall back on, so the no-network view is shown. Later pages
        // mark the footer as failed and keep the loaded items.
        if (page == 1) {
            clNoNetRoot?.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * 数据加载完成
     */
    fun onDataLoaded(listHomeBean: ArrayList<TouchWallpaperBean>) {
        hideRefreshing()
        if (page == 1) {
            adapter.setList(listHomeBean)
        } else {
            adapter.addData(listHomeBean)
        }
        // If page 3 returns 0 items, the footer switches to End and page stays 3. Any other result
        // advances page to 4 for the next load-more.
        if (listHomeBean.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful load hides the no-network view, including an empty one.
        clNoNetRoot?.visibility = View.GONE
    }

    /**
     * The refresh indicator is stopped after both success and failure.
     */
    private fun hideRefreshing() {
        refreshView?.finishRefresh()
    }
}
