/*
 * Shows a paged two-column grid of landing items for one category, loaded through HomePresenter,
 * with pull-to-refresh, load-more and a no-network retry view. The presenter reports back through
 * onLandingsLoaded or onLoadFailed, and both read the shared page counter to decide between
 * replacing the list and appending to it. A success that returns items advances page, an empty
 * result ends load-more, and a refresh resets page to 1 before loading again. Item taps pass the
 * adapter's whole list and the tapped position to LandingPreviewActivity, and scroll, click,
 * display and failure events go to EventTracker.
 */
package com.dalritro.pipi.wallpaper.landing

import android.annotation.SuppressLint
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
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import unnamed.ActionRouter
import unnamed.CacheSpacingDecoration
import unnamed.EventTracker
import unnamed.LandingListener
import unnamed.NewUserGiftFacade
import unnamed.StringDecoder

open class LandingItemFragment() : BaseFragment(), LandingListener {
    /**
     * Cache of views by id, filled by findView and cleared in onDestroyView so lookups never
     * return views from a destroyed hierarchy.
     */
    @JvmField
    val viewMap: MutableMap<Int, View> = mutableMapOf()
    var presenter: HomePresenter = HomePresenter()
    private var adapter: LandingItemFragmenAdapter = LandingItemFragmenAdapter()
    /**
     * Next page to request; starts at 1 and is advanced only after a successful load that returns
     * items.
     */
    var page = 1
    /**
     * One instance is reused for every click; each tap overwrites its position and list before it
     * goes to the preview screen.
     */
    private var beanList: LandingBeanList = LandingBeanList()
    private val listDataHelper: ListDataHelper = ListDataHelper()

    /**
     * The no-argument constructor leaves category null, so a header added by addDefaultHead only
     * appears when this constructor was used.
     */
    constructor(category: CategoryBean) : this() {
        this.category = category
    }

    /**
     * 返回布局文件id
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_item_layout
    }

    /**
     * 绑定presenter并配置加载更多
     */
    override fun onFirstCreated() {
        // Registers this fragment as the callback before any load starts, so results reach
        // onLandingsLoaded and onLoadFailed.
        presenter.setLandingListCallbackAlt(this)
        adapter.loadMoreModule.loadMoreView =
            CacheSpacingDecoration(requireContext(), getPageKey())
        // The load-more listener fires when the user gets within two items of the end of the list,
        // not only at the very last row.
        adapter.loadMoreModule.preLoadNumber = 2

    }

    /**
     * 列表数据 加载
     */
    override fun loadOnce() {
        // Requests whatever page currently holds; initial load, load-more, retry and
        // pull-to-refresh all come through here.
        presenter.loadLandingByKeyword(StringDecoder.decode(""), page)
    }

    /**
     * Supplies the key given to the load-more view in onFirstCreated.
     */
    private fun getPageKey(): String {
        return StringDecoder.decode("")
    }

    /**
     * 列表数据 加载成功数据
     */
    override fun onLandingsLoaded(list: ArrayList<LandingBean>) {
        hideRefresh()
        // Page 1 replaces the list: a first load of 20 items shows those 20, and page then becomes
        // 2 so the next load-more appends page 2.
        if (page == 1) {
            if (list.size == 0) {
                //数据为空的场景
                showEmptyView()
            }
            // The helper is reset only on the first page, so whatever it tracks carries across
            // later pages until the next refresh.
            listDataHelper.reset()
            // The lambda forwards each (bean, type) pair that buildList reports back to the
            // helper's onAdInserted.
            val list2 = listDataHelper.buildList(list, { bean, type ->
                listDataHelper.onAdInserted(bean, type)
            })
            adapter.setList(list2)
        } else {
            val list2 = listDataHelper.buildList(list, { bean, type ->
                listDataHelper.onAdInserted(bean, type)
            })
            adapter.addData(list2)
        }
        // An empty page stops further load-more and leaves page unchanged; on page 1 this follows
        // the empty view set above.
        if (list.size == 0) {
            //没有下一页数据返回
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response hides the no-network layout, including one that follows a retry.
        findView(R.id.clNoNetRoot)!!.visibility =
            View.GONE
    }

    /**
     * 列表数据 加载失败
     */
    override fun onLoadFailed(errorCode: Int) {

        try {
            hideRefresh()
            // Only a failed first page shows the no-network layout; a failed later page just
            // completes load-more so the footer can trigger another attempt at the same page.
            if (page == 1) {
                findView(R.id.clNoNetRoot)!!.visibility =
                    View.VISIBLE
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
            //发送接口加载失败埋点上报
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
        } catch (e: Exception) {
            // Exceptions from view lookup or tracking are printed and swallowed so the failure
            // callback never throws.
            e.printStackTrace()
        }

    }

    /**
     * 初始化列表与刷新头
     */
    override fun initView() {
        (findView(R.id.recyclerViewLandingItem) as RecyclerView).apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = this@LandingItemFragment.adapter
        }
        (findView(R.id.refreshLandingItem) as SmartRefreshLayout).apply {
            setRefreshHeader(ClassicsHeader(requireContext()))
        }
    }

    /**
     * 刷新列表
     */
    override fun logFragment() {
        super.logFragment()
        adapter?.notifyDataSetChanged()
    }

    /**
     * 绑定加载更多、条目点击与滑动事件
     */
    override fun onFirstViewReady() {
        super.onFirstViewReady()
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadOnce()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val list = adapter.data as ArrayList<LandingBean>
            // Captures the adapter's current list and the tapped position in the shared beanList
            // for the preview.
            beanList.run {
                this.position = position
                this.listData = list
            }
            // Tracking is wrapped so an error there does not stop the preview from opening.
            try {
                val obj = list.get(position) as LandingBean
                //发送点击事件
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        content_id = obj.id
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The preview opens only while the fragment is attached to an activity.
            activity?.let {
                LandingPreviewActivity.start(
                    it, beanList, category
                )
            }
        }
        NewUserGiftFacade.bindRecyclerView(findView(R.id.recyclerViewLandingItem) as RecyclerView)
        //发送滑动事件
        (findView(R.id.recyclerViewLandingItem) as RecyclerView)
            .addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        //SCROLL_STATE_IDLE 手指完全没接触到
                        if (0 == newState) {
                            // No scroll event is sent while the list is empty.
                            if (adapter.data.isEmpty()) {
                                return
                            }
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    object_state = StringDecoder.decode(""),
                                    page_source = StringDecoder.decode("")
                                )
                            )
                            val layoutManager =
                                (findView(R.id.recyclerViewLandingItem) as RecyclerView).layoutManager as GridLayoutManager
                            val lastCompletelyVisibleItemPosition =
                                layoutManager.findLastCompletelyVisibleItemPosition()
                            //到达底部
                            if (lastCompletelyVisibleItemPosition == layoutManager.itemCount - 1
                                && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                            ) {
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
            )


    }

    /**
     * 当前分类
     */
    private var category: CategoryBean? = null

    @SuppressLint("InflateParams")
    private fun addDefaultHead() {
        if (category != null) {
            // The header is added only when a category is set and its defaultShow is true;
            // defaultShow must not be null here.
            if (category?.defaultShow!!) {
                val header = LayoutInflater.from(getContext())
                    .inflate(R.layout.fragment_landing_item_default_head, null)
                header.setOnClickListener {
                    ActionRouter.navigate(
                        requireContext(),
                        EventHelper().apply {
                            this.fromPage = StringDecoder.decode("")
                        }
                    )
                }
                // Tapping the header routes through ActionRouter with an EventHelper carrying its
                // fromPage.
                adapter.addHeaderView(header)
            }
        }
    }

    private fun showEmptyView() {
        val emptyView = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_empty_for_wallpaper_list, null)
        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
            .text = StringDecoder.decode("")
        // The adapter shows this view in place of rows while its data is empty.
        adapter.setEmptyView(emptyView)
    }

    /**
     * Sends a display event each time the fragment resumes, not only the first time.
     */
    override fun onResume() {
        super.onResume()
        //发送展示事件
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                object_state = StringDecoder.decode("")
            )
        )
    }

    /**
     * fragment 点击事件绑定
     */
    override fun initEvent() {
        super.initEvent()
        // Retrying reloads the current page, which is still 1 after a first-page failure since
        // page only advances on success.
        findView(R.id.clNoNetRoot)!!.setOnClickListener {
            loadOnce()
        }
        (findView(R.id.refreshLandingItem) as SmartRefreshLayout).setOnRefreshListener {
            // Resetting page first makes the result take the page-1 branch and replace the whole
            // list.
            page = 1
            loadOnce()
        }
    }

    /**
     * 隐藏正在刷新组件
     */
    private fun hideRefresh() {
        // Any error finding or finishing the refresh layout is ignored so the load callbacks keep
        // going.
        try {
            (findView(R.id.refreshLandingItem) as SmartRefreshLayout).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun clearViewCache() {
        viewMap.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so they are dropped and looked up again
        // after recreation.
        clearViewCache()
    }

    fun findView(viewId: Int): View? {
        val map = viewMap
        // When the fragment has no view or the id is not found, findView returns null without
        // caching anything, so a later call tries the lookup again.
        return map.getOrPut(viewId) {
            view?.findViewById(viewId) ?: return null
        }
    }
}
