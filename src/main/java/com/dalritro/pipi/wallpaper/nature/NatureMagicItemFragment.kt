/*
 * Shows one category's magic items in a two-column grid that loads page by page through
 * HomePresenter, which reports back via the MagicListListener callbacks. The category arrives in
 * the fragment arguments written by newInstance and is read in onFirstCreated, which also
 * registers this fragment as the presenter's callback. Pull-to-refresh, the no-network panel and
 * the adapter's load-more hook all call loadOnce with the shared page counter. The page-1 result
 * replaces the list and later pages are appended.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicAdapter
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import kotlinx.android.synthetic.main.fragment_nature_magic_item_layout.*
import unnamed.CacheSpacingDecoration
import unnamed.EventTracker
import unnamed.MagicListListener
import unnamed.NewUserGiftFacade
import unnamed.StringDecoder

class NatureMagicItemFragment: BaseFragment(), MagicListListener {
    private var presenter = HomePresenter()
    /**
     * Next page to request. It is reset to 1 on refresh and advanced only when a non-empty page
     * arrives, so an empty or failed load asks for the same page again.
     */
    private var page = 1
    private var adapter = MagicAdapter()

    companion object FACTORY {
        private val ARG_CATEGORY_KEY = StringDecoder.decode("")

        // The category may be null, and later requests then send an empty category code.
        fun newInstance(category: CategoryBean?): NatureMagicItemFragment {
            val fragment = NatureMagicItemFragment()
            val bundle = Bundle()
            bundle.putSerializable(ARG_CATEGORY_KEY, category)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var category: CategoryBean? = null

    override fun initView() {
        // Two columns per row.
        recyclerViewMagic.layoutManager = GridLayoutManager(requireContext(),2)
        recyclerViewMagic.adapter = adapter
        refreshMagic.setRefreshHeader(ClassicsHeader(requireContext()))
    }
    override fun initEvent() {
        super.initEvent()
        NewUserGiftFacade.bindRecyclerView(recyclerViewMagic)
        recyclerViewMagic.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Report each scroll stop, and a second event once the end of the list has been reached
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(action = StringDecoder.decode(""), pageId = StringDecoder.decode(""), pageCode = StringDecoder.decode("")))
                    val lv = listHomeTab ?: return
                    val lm =lv.layoutManager as GridLayoutManager
                    // This compares the last fully visible position with the final index: with 20
                    // items, the end is reached when position 19 is fully shown.
                    if (lm.findLastCompletelyVisibleItemPosition() == (lm.itemCount - 1)
                    ) {
                        // The status is End only after loadMoreEnd, which is called once a page
                        // comes back empty.
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildParams(
                                    action = StringDecoder.decode(""),
                                    pageId = StringDecoder.decode(""),
                                    jumpDirect = StringDecoder.decode(""),
                                    pageCode = StringDecoder.decode("")
                                )
                            )
                        }
                    }
                }
            }
        })
        // Retrying from the no-network panel keeps the current page number.
        clNoNetRoot.setOnClickListener {
            loadOnce()
        }
        refreshMagic.setOnRefreshListener {
            // Resetting to 1 makes the result replace the list rather than append to it.
            page = 1
            loadOnce()
        }
    }

    override fun onFirstCreated() {
        arguments?.let {
            // Missing arguments leave category null.
            category = it.getSerializable(ARG_CATEGORY_KEY) as CategoryBean?
        }
        // Routes presenter results to onMagicListLoaded and onDataError.
        presenter.setMagicCallbackAlt(this)
        adapter.loadMoreModule.loadMoreView = CacheSpacingDecoration(requireContext(),getLoadingTag())
        // Load-more fires once the list is within 2 items of its end.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    private fun getLoadingTag(): String {
        return StringDecoder.decode("")
    }

    override fun loadOnce() {
        presenter.loadMagicByKeyword(page,category?.code?:"")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_nature_magic_item_layout
    }



    override fun onFirstViewReady() {
        super.onFirstViewReady()
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(requireContext(),MagicPreviewActicity::class.java)
            intent.putExtra(StringDecoder.decode(""),adapter.data.get(position) as MagicBean)
            startActivity(intent)
        }
        // By now page was already advanced by the last successful load, so this fetches the
        // following page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadOnce()
        }
    }

    /**
     * Example: page 1 returns 20 items, so setList is used and page becomes 2. Page 2 then returns
     * 0 items, nothing is added, loadMoreEnd is called and page stays 2.
     */
    override fun onMagicListLoaded(magicList: ArrayList<MagicBean>) {
        finishRefresh()
        if (page == 1) {
            adapter.setList(magicList)
        } else {
            adapter.addData(magicList)
        }
        if (magicList.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful result hides the no-network panel, even an empty one.
        clNoNetRoot.visibility = View.GONE
    }

    /**
     * Only a first-page failure shows the no-network panel. Later failures just close the
     * load-more state, and page is left unchanged for the next attempt.
     */
    override fun onDataError(code: Int) {
        finishRefresh()
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
    /**
     * Both result callbacks call this so the refresh header stops spinning.
     */
    private fun finishRefresh() {
        // The view may already be gone when a result arrives
        try {
            refreshMagic.finishRefresh()
        } catch (ex: Exception) {
        }
    }

}
