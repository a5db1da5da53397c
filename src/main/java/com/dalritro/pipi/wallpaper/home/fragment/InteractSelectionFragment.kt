/*
 * Shows a two-column, paged grid of items fetched through HomePresenter.loadMixedList, 20 per
 * page. Every request, whether from the first load, a pull-to-refresh, the no-network retry or
 * load-more, goes through postData with the current page. The presenter then calls onExecListData
 * on success or onLoadFailed on failure. The page counter and the adapter are shared by all of
 * these paths. The adapter is lateinit and assigned only in onFirstCreated, so that must run
 * before any member that reads it.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.InteractSelectionListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.CacheSpacingDecoration
import unnamed.EventTracker
import unnamed.NewUserGiftFacade
import unnamed.StringDecoder

class InteractSelectionFragment : BaseFragment {


    /**
     * One-based number of the next page to request. Refresh and retry reset it to 1, and only a
     * non-empty successful page moves it forward.
     */
    var page = 1
    var presenter = HomePresenter()
    private lateinit var adapter: InteractSelectionListAdapter
    private val dataHelper= ListDataHelper()
    private var category: CategoryBean? = null

    constructor() {
        // 无参构造函数
    }

    constructor(categoryBean: CategoryBean) {
        this.category = categoryBean
    }

    private fun getDefaultTag(): String {
        return StringDecoder.decode("")
    }

    /**
     * Resetting to page 1 makes the response replace the list and restart ad-type assignment
     * instead of appending.
     */
    private fun resetAndLoad() {
        page = 1
        postData()
    }

    /**
     * Inflated without a parent and handed to the adapter, which shows it while the list has no
     * items.
     */
    private fun showEmptyView(){
        val inflater = LayoutInflater.from(requireContext())
        val emptyContent = inflater.inflate(R.layout.layout_empty_for_wallpaper_list, null)
        emptyContent.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text=StringDecoder.decode("")
        adapter.setEmptyView(emptyContent)
    }

    /**
     * requireView throws when the fragment has no view, for example when a presenter callback
     * arrives after the view is gone. The catch keeps that from crashing.
     */
    private fun finishRefresh2() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()

    }
    /**
     * Rebinds every row after the base logging runs. It reads the adapter, so it depends on
     * onFirstCreated having run.
     */
    override fun logFragment() {
        super.logFragment()
        adapter.notifyDataSetChanged()

    }

    /**
     * The page is left unchanged here, so the next postData asks for the same page again.
     */
    fun onLoadFailed() {
        try {
            finishRefresh2()
            // A failed first page shows the no-network overlay, and tapping it retries from page
            // 1. A failed later page only ends the load-more state so scrolling can trigger it
            // again.
            if (this.page == 1) {
                requireView().findViewById<View>(R.id.clNoNetRoot).visibility=View.VISIBLE
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // Sent after the try block, so the event goes out even if the view work threw.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

    }

    override fun onFirstCreated() {
        adapter = InteractSelectionListAdapter(requireActivity())
        adapter.loadMoreModule.loadMoreView = CacheSpacingDecoration(requireContext(), getDefaultTag())
        // The adapter starts load-more when the user comes within 20 items of the end, which
        // matches the page size requested in postData.
        adapter.loadMoreModule.preLoadNumber = 20

    }



    fun onExecListData(history: ArrayList<BaseBean>) {
        finishRefresh2()
        if(page == 1){
            // The empty view is installed before the list is replaced, so an empty first page
            // shows it.
            if (history.size==0) {
                showEmptyView()
            }
            // The helper is reset only for a fresh list. Appended pages continue from its existing
            // state.
            dataHelper.reset()
            adapter.setList(
                dataHelper.applyAdTypes(
                    history
                ){
                    // Stores the type chosen by the helper on each bean.
                    bean,type->
                    bean.coverAdType = type
                })
        }else {
            adapter.addData(
                dataHelper.applyAdTypes(
                    history
                ){
                        bean,type->
                    bean.coverAdType = type
                }
            )
        }
        // An empty page ends pagination. For example, if page 3 comes back empty, loadMoreEnd is
        // called and page stays at 3. If it has items, page becomes 4.
        if (history.size==0){
            adapter.loadMoreModule.loadMoreEnd()
        }else{
            this.page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any success, including a retry, hides the no-network overlay.
        requireView().findViewById<View>(R.id.clNoNetRoot).visibility=View.GONE
    }

    override fun loadOnce() {
        postData()
    }

    fun postData() {
        // The first callback handles failure and the second handles success with the returned
        // list.
        this.presenter.loadMixedList(
            page,20,StringDecoder.decode(""),StringDecoder.decode(""),
            {
                onLoadFailed()
            },
            {
                onExecListData(it)

            })
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_interact_selection
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rcvList).run {
            layoutManager = GridLayoutManager(requireContext(),2)
            // The qualifier is needed because inside run a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@InteractSelectionFragment.adapter
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setRefreshHeader(
            ClassicsHeader(requireContext())
        )
    }

    override fun initEvent() {
        super.initEvent()

        requireView().findViewById<View>(R.id.clNoNetRoot)
            .setOnClickListener{resetAndLoad()}
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh)
            .setOnRefreshListener {
                // A pull-to-refresh reloads from page 1, and onExecListData or onLoadFailed
                // finishes the refresh animation.
                resetAndLoad()
            }
        requireView().findViewById<RecyclerView>(R.id.rcvList).apply {
            NewUserGiftFacade.bindRecyclerView(this)
        }

        requireView().findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acting only when scrolling stops means one event per gesture instead of one per
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE ){
                    if (adapter.data.isNotEmpty()){
                        // 第三个参数使用默认值
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                action = StringDecoder.decode(""),
                                state = StringDecoder.decode("")
                            )
                        )
                        // 检查是否滑动到底部
                        val layoutManager = requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager as GridLayoutManager
                        var isBottom : Boolean = false
                        // 使用findLastCompletelyVisibleItemPosition方法判断
                        val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                        // The list counts as at the bottom when the last fully visible position is
                        // the final index. For example, with 40 items that index is 39.
                        if (lastCompletelyVisibleItemPosition == layoutManager.itemCount - 1) {
                            // 已经滑动到底部
                            isBottom = true
                        }

                        if (isBottom){
                            // The end-of-list event fires only after an empty page has set the
                            // load-more status to End.
                            if (this@InteractSelectionFragment.adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                EventTracker.track(
                                    StringDecoder.decode(""),
                                    EventTracker.buildParams(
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
            }
        })

    }




    override fun onFirstViewReady() {
        super.onFirstViewReady()
        adapter.loadMoreModule.setOnLoadMoreListener{
            // Requests the current page, which the previous success has already advanced.
            postData()
        }
        adapter.setOnItemClickListener{
            adapter,view,position ->
            this@InteractSelectionFragment.adapter.openPreview(position)
        }
    }


}
