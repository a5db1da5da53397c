/*
 * Shows one category's landing wallpapers in a two-column, pull-to-refresh grid that loads more
 * pages as the user scrolls. loadOnce requests the page in pageNumber for the category stored in
 * the fragment arguments. HomePresenter answers through onLandingsLoaded and onLoadFailed once
 * onFirstCreated registers this fragment. Those callbacks replace or extend the list, advance
 * pageNumber and set the adapter's load-more state. Tapping an item opens LandingPreviewActivity
 * with the loaded list and the tapped position, and resume, tap and scroll-stop events go to
 * EventTracker.
 */
package com.dalritro.pipi.wallpaper.landing

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import unnamed.CacheSpacingDecoration
import unnamed.EventTracker
import unnamed.LandingListener
import unnamed.NewUserGiftFacade
import unnamed.StringDecoder

class NatureLandingItemFragment : BaseFragment,
    LandingListener {
    private val homePresenter = HomePresenter()
    private val landingAdapter = LandingItemFragmenAdapter()
    /**
     * Next page to request, starting at 1. Pull-to-refresh resets it to 1, and it advances only
     * after a non-empty page arrives, so a failed or empty load is retried with the same number.
     */
    var pageNumber = 1
    /**
     * One instance is reused for every item tap; its position and list are overwritten before each
     * preview launch.
     */
    private val beanList = LandingBeanList()
    /**
     * Read back from the arguments on each access, so it survives fragment recreation; it is null
     * if no category argument was set.
     */
    private val categoryBean: CategoryBean?
        get() = arguments?.getSerializable(ARG_CATEGORY) as CategoryBean?

    override fun initEvent() {
        super.initEvent()
        // Retry reloads the current pageNumber without resetting it; this fragment shows the
        // no-network view only for page 1 failures, when pageNumber is still 1.
        findCachedView<View>(R.id.clNoNetRoot)!!.setOnClickListener {
            loadOnce()
        }
        (findCachedView<View>(R.id.refreshLandingItem) as SmartRefreshLayout).setOnRefreshListener {
            // Reset before loading so onLandingsLoaded replaces the list instead of appending to
            // it.
            pageNumber = 1
            loadOnce()
        }
    }

    override fun onResume() {
        super.onResume()
        EventTracker.bdata(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode("")
            )
        )
    }

    override fun onLandingsLoaded(list: ArrayList<LandingBean>) {
        // Any exception from finding or finishing the refresh layout is discarded so the list
        // update below still runs.
        try {
            (findCachedView<View>(R.id.refreshLandingItem) as SmartRefreshLayout).finishRefresh()
        } catch (e: java.lang.Exception) {
        }
        // Example: page 1 with 20 items replaces the list and moves pageNumber to 2; a later page
        // 2 with 0 items appends nothing, ends load-more and leaves pageNumber at 2.
        if (pageNumber == 1) {
            landingAdapter.setList(list)
        } else {
            landingAdapter.addData(list)
        }
        if (list.size == 0) {
            landingAdapter.loadMoreModule.loadMoreEnd()
        } else {
            pageNumber++
            landingAdapter.loadMoreModule.loadMoreComplete()
        }

        // Hides the no-network view after any successful load, including one started by its retry
        // click.
        findCachedView<View>(R.id.clNoNetRoot)?.visibility = View.GONE
    }

    override fun onLoadFailed(errorCode: Int) {
        try {
            (findCachedView<View>(R.id.refreshLandingItem) as SmartRefreshLayout).finishRefresh()
        } catch (e: java.lang.Exception) {
        }
        // A page 1 failure, from the first load or a refresh, shows the full no-network view; a
        // failure on a later page only marks the load-more footer as failed and keeps the loaded
        // items.
        if (pageNumber == 1) {
            findCachedView<View>(R.id.clNoNetRoot)?.visibility = View.VISIBLE
        } else {
            landingAdapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun onFirstCreated() {
        // The presenter was created without a view, so this call makes this fragment the receiver
        // of its landing results.
        homePresenter.setLandingListCallbackAlt(this)
        landingAdapter.loadMoreModule.loadMoreView =
            CacheSpacingDecoration(
                requireContext(),
                getCategoryTitle()
            )
        // Load more starts when the list is within 2 items of its end.
        landingAdapter.loadMoreModule.preLoadNumber = 2
    }

    override fun onFirstViewReady() {
        super.onFirstViewReady()
        landingAdapter.loadMoreModule.setOnLoadMoreListener {
            loadOnce()
        }
        landingAdapter.setOnItemClickListener { adapter, view, position ->
            val landingList = adapter.data as ArrayList<LandingBean>
            beanList.position = position
            beanList.listData = landingList

            EventTracker.bdata(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            activity?.run {
                LandingPreviewActivity.start(
                    this,
                    beanList,
                    categoryBean
                )
            }
        }
        NewUserGiftFacade.bindRecyclerView(findCachedView<View>(R.id.recyclerViewLandingItem) as RecyclerView)
        (findCachedView<View>(R.id.recyclerViewLandingItem) as RecyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // 滑动停止时上报；滑到最后一项且没有更多数据时再上报一次
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && landingAdapter.data.isNotEmpty()) {
                        EventTracker.bdata(
                            StringDecoder.decode(""),
                            EventTracker.buildEvent(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                null,
                                StringDecoder.decode("")
                            )
                        )
                        val layoutManager =
                            (findCachedView<View>(R.id.recyclerViewLandingItem) as RecyclerView).layoutManager as GridLayoutManager
                        val lastVisibleItemPosition =
                            layoutManager.findLastCompletelyVisibleItemPosition()
                        val itemCount = layoutManager.itemCount
                        // Example: with itemCount 30, item 29 fully visible and load-more ended, a
                        // second event is sent for reaching the end.
                        if (lastVisibleItemPosition == itemCount - 1
                            && landingAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                        ) {
                            EventTracker.bdata(
                                StringDecoder.decode(""),
                                EventTracker.buildEvent(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                        }
                    }
                }
            })
    }

    private fun getCategoryTitle(): String {
        return StringDecoder.decode("")
    }

    override fun initView() {
        (findCachedView<View>(R.id.recyclerViewLandingItem) as RecyclerView).layoutManager =
            GridLayoutManager(requireContext(), 2)
        (findCachedView<View>(R.id.recyclerViewLandingItem) as RecyclerView).adapter = landingAdapter
        (findCachedView<View>(R.id.refreshLandingItem) as SmartRefreshLayout).setRefreshHeader(
            ClassicsHeader(
                requireContext()
            )
        )
    }

    override fun loadOnce() {
        // The !! throws if the fragment has no category argument or the category's code is null.
        homePresenter.loadLandingByKeyword(categoryBean?.code!!, pageNumber)
    }

    override fun getLayoutId() = R.layout.fragment_landing_item_layout

    /**
     * The framework can recreate the fragment through this constructor, and the category is then
     * read back from arguments.
     */
    constructor() : super()

    constructor(categoryBean: CategoryBean) : super() {
        arguments = Bundle().apply { putSerializable(ARG_CATEGORY, categoryBean) }
    }

    companion object {
        private const val ARG_CATEGORY = "categoryBean"
    }

}
