/*
 * Shows a two-column, pull-to-refresh, paged grid of MagicBean items for one category, loaded
 * through HomePresenter, which reports back through the MagicListListener callbacks this class
 * implements. Refresh, the retry view and the load-more module all call loadOnce, so the shared
 * page counter decides what is fetched. Results pass through ListDataHelper to insert ad entries,
 * then replace the list on page 1 or are appended otherwise. Scroll, failure and item-click events
 * are reported through EventTracker.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import kotlinx.android.synthetic.main.fragment_nature_magic_item_layout.*
import unnamed.CacheSpacingDecoration
import unnamed.EventTracker
import unnamed.MagicListListener
import unnamed.NewUserGiftFacade
import unnamed.StringDecoder

open class MagicItemFragment() : BaseFragment(), MagicListListener {

    /**
     * Next page to request. Pull-to-refresh resets it to 1, and it is incremented only after a
     * non-empty page arrives, so after a failed or empty request a retry asks for the same page.
     */
    var page: Int = 1
    private var adapter = MagicAdapter()
    var presenter = HomePresenter()
    /**
     * Holds ad-insertion state across pages; it is reset only when page 1 arrives, so a refreshed
     * list starts fresh.
     */
    private val dataHelper = ListDataHelper()
    /**
     * Stays null when the no-argument constructor is used, and is passed on as-is to the preview
     * screen.
     */
    private var category: CategoryBean? = null
    constructor(categoryBean: CategoryBean):this(){
        category = categoryBean
    }

    /**
     * Any exception from finishing the refresh is swallowed, so the list and footer updates that
     * follow in both callbacks still run.
     */
    private fun finishRefreshing(){
        try {
            refreshMagic.finishRefresh()
        } catch (e: Exception){
            // ignore failures when finishing the refresh
        }
    }


    private fun getPageName():String{
        return StringDecoder.decode("")
    }

    override fun getLayoutId(): Int = R.layout.fragment_nature_magic_item_layout

    /**
     * Registers this fragment as the presenter's callback before any load is issued. preLoadNumber
     * 2 makes the next page start loading when two items remain, not at the last one.
     */
    override fun onFirstCreated() {
        presenter.setMagicCallbackAlt(this)
        adapter.loadMoreModule.loadMoreView = CacheSpacingDecoration(requireContext(),getPageName())
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun logFragment() {
        super.logFragment()
        adapter?.notifyDataSetChanged()
    }

    /**
     * Always requests the page currently held in page, so callers such as refresh set page before
     * calling.
     */
    override fun loadOnce() {
        presenter.loadMagicByKeyword(page, StringDecoder.decode(""))
    }


    override fun initView() {
        recyclerViewMagic.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerViewMagic.adapter = adapter
        refreshMagic.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    /**
     * Example: refresh sets page to 1, and a 20-item result resets the helper, replaces the list
     * and sets page to 2. A later empty result appends nothing, leaves page at 2 and ends
     * load-more.
     */
    override fun onMagicListLoaded(list: ArrayList<MagicBean>) {
        finishRefreshing()
        if (page == 1) {
            dataHelper.reset()
            adapter.setList(dataHelper.insertAds(list) { item, pos ->
                dataHelper.handleAdItem(item,pos)
            })
        } else {
            adapter.addData(dataHelper.insertAds(list) { item, pos ->
                dataHelper.handleAdItem(item,pos)
            })
        }
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page += 1
            adapter.loadMoreModule.loadMoreComplete()
        }
        clNoNetRoot.visibility = View.GONE
    }

    /**
     * With no first page there is nothing to show, so the retry view appears. On later pages the
     * footer is reset so scrolling can retry the same page.
     */
    override fun onLoadFailed(code: Int) {
        finishRefreshing()
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
        EventTracker.track(
            StringDecoder.decode(""),EventTracker.buildParams(
                type = StringDecoder.decode(""),
                from = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                locationid = StringDecoder.decode(""),
                pagename = StringDecoder.decode("")))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initEvent() {
        super.initEvent()
        NewUserGiftFacade.bindRecyclerView(recyclerViewMagic)
        recyclerViewMagic.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        StringDecoder.decode(""),EventTracker.buildParams(
                            type = StringDecoder.decode(""),
                            from = StringDecoder.decode(""),
                            locationid = StringDecoder.decode(""),
                            pagename = StringDecoder.decode("")))
                    // Once scrolling stops, checks whether the last item is fully visible, for
                    // example position 19 of 20. An extra event is tracked only if load-more has
                    // already ended.
                    if (recyclerViewMagic == null) return
                    val layoutManager = recyclerViewMagic.layoutManager
                    val gridLayoutManager = layoutManager as GridLayoutManager?
                    val scrollPosition = gridLayoutManager!!.findLastCompletelyVisibleItemPosition()
                    if (scrollPosition == gridLayoutManager.itemCount - 1) {
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker.track(
                                StringDecoder.decode(""),EventTracker.buildParams(
                                    type = StringDecoder.decode(""),
                                    from = StringDecoder.decode(""),
                                    action = StringDecoder.decode(""),
                                    locationid = StringDecoder.decode(""),
                                    pagename = StringDecoder.decode("")))
                        }
                    }
                }
            }
        })

        clNoNetRoot.setOnClickListener {
            loadOnce()
        }
        // Resetting page first makes onMagicListLoaded replace the list rather than append to it.
        refreshMagic.setOnRefreshListener {
            page = 1
            loadOnce()
        }
    }

    override fun onFirstViewReady() {
        super.onFirstViewReady()
        adapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data.get(position) as MagicBean
            EventTracker.track(
                StringDecoder.decode(""),EventTracker.buildParams(
                    type = StringDecoder.decode(""),
                    from = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    locationid = StringDecoder.decode(""),
                    pagename = StringDecoder.decode(""),
                    contentId = bean.id))


            MagicPreviewActicity.launch(requireContext(), bean,category)

        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            loadOnce()
        }
    }
}
