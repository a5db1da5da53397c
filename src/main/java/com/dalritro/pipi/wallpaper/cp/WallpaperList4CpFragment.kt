/*
 * Shows a paged, two-column grid of wallpapers for one category, fetched through HomePresenter and
 * shown by WallPaperListAdapter. Loading starts from loadOnce, from pull-to-refresh (which first
 * resets to page 1) or from the adapter's load-more trigger. Each of these calls loadWallpapers
 * with the current pageNumber. The presenter answers through onWallpapersLoaded, which replaces
 * the list on page 1 or appends to it otherwise, and moves to the next page only when a full page
 * arrived. Like and collect events from the EventBus patch matching items in place, and a tap
 * opens a detail preview built from the displayable items. adapter and presenter are lateinit and
 * set in onFirstCreated, so it must run before initView, the listeners and onFirstViewReady touch
 * them.
 */
package com.dalritro.pipi.wallpaper.cp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CollectLikeEvent
import unnamed.EventTracker
import unnamed.PreviewArgs
import unnamed.StringDecoder
import unnamed.WallpaperListContract

class WallpaperList4CpFragment : BaseFragment(), WallpaperListContract {

    /**
     * Set through withCategory before loading; while it is null, loadWallpapers sends no request.
     */
    var category: CategoryBean? = null
    private var wallPapers = ArrayList<WallPaperBean>()

    /**
     * Read in onFirstCreated, initView and prepareList, so homeMode must already hold its final
     * value when those run.
     */
    private val isCategory: Boolean
        get() = category?.defaultShow == true && homeMode == 0

    lateinit var presenter: HomePresenter

    lateinit var adapter: WallPaperListAdapter

    var pendingPosition = 0

    /**
     * Running count of items passed through prepareList since the last page-1 response; a value of
     * 0 marks the very first item of the list.
     */
    var itemIndex = 0

    var rootHeight = 0
    /**
     * 自上次刷新以来加入列表的条目数
     */
    var pageItemCount = 0

    /**
     * Net vertical scroll since the last jump to top, compared with twice rootHeight to toggle the
     * top button.
     */
    var scrollOffset = 0

    var scrollTotal = 0

    var homeMode = 0

    /**
     * Returns this so it can be chained right after construction.
     */
    fun withCategory(category: CategoryBean?): WallpaperList4CpFragment {
        this.category = category
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime, not the view's, and unregistered in
        // onDestroy.
        EventBus.getDefault().register(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it mutates the adapter's items. Only the first item with the
     * matching id is changed, and only the first true flag applies. For example, a collect event
     * on an item with collectNum 5 makes it 6 and sets collectStatus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CollectLikeEvent) {
        for (bean in adapter.data as ArrayList<WallPaperBean>) {
            if (bean.id == event.targetId()) {
                // 点赞和收藏的状态
                if (event.isCollect()) {
                    bean.collectNum = bean.collectNum + 1
                    bean.collectStatus = true
                } else if (event.isLike()) {
                    bean.likeNum = bean.likeNum + 1
                    bean.likeStatus = true
                } else if (event.isCancelCollect()) {
                    bean.collectNum = bean.collectNum - 1
                    bean.collectStatus = false
                } else if (event.isCancelLike()) {
                    bean.likeNum = bean.likeNum - 1
                    bean.likeStatus = false
                }
                Tag.logTag(StringDecoder.decode("") + bean)
                break
            }
        }
    }

    override fun onFirstCreated() {
        super.onFirstCreated()
        adapter = WallPaperListAdapter(requireActivity(), wallPapers, false, 0)
        // preLoadNumber is set to the page size, so the next page is requested while that many
        // items are still left below.
        adapter.loadMoreModule.preLoadNumber = pageSize
        if (isCategory) {
            adapter.attachHost(this)
        }
        presenter = HomePresenter()
        presenter.attach(this)

        // The height is only known after layout, hence the post. Until then rootHeight is 0, and
        // any positive scroll shows the top button.
        view?.findViewById<ConstraintLayout>(R.id.rootView)?.post {
            rootHeight = view?.findViewById<ConstraintLayout>(R.id.rootView)?.height ?: 0
        }
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setRefreshHeader(ClassicsHeader(context))
        val gridLayoutManager = GridLayoutManager(context, 2)

        // Only the default-category layout gets a full-width first cell, matching the type 7 item
        // that prepareList marks.
        if (isCategory) {
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // 第一个条目占满一行
                    return if (position == 0) 2 else 1
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).adapter = adapter

    }


    override fun initEvent() {
        super.initEvent()

        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setOnRefreshListener {
            resetAndLoad()
        }

        requireView().findViewById<RecyclerView>(R.id.listHomeTab).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The value is signed dy summed. With rootHeight 1000, the button appears once the
                // net downward scroll passes 2000 px and hides again below that.
                scrollOffset += dy
                scrollTotal += dy
                if (scrollOffset > rootHeight * 2) {
                    view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.VISIBLE
                } else {
                    view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // When scrolling stops, a bottom exposure is tracked only if the last item is
                // fully visible and load-more has already ended. For example, with 40 items,
                // lastPos must be 39 and the status must be End.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode("")))
                    val listView = view?.findViewById<RecyclerView>(R.id.listHomeTab)
                            ?: return
                    val manager = listView.layoutManager as GridLayoutManager
                    val lastPos = manager.findLastCompletelyVisibleItemPosition()
                    val count = manager.itemCount
                    if (lastPos == count - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        Tag.logTag(StringDecoder.decode(""))
                        // 底部的曝光
                        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                    }
                }


            }
        })

        requireView().findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            // Resetting the offset keeps the button hidden until the user scrolls two root heights
            // down again.
            scrollOffset = 0
            requireView().findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)
            view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
        }

    }

    override fun loadOnce() {
        super.loadOnce()
        loadWallpapers()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab
    }


    /**
     * Page numbers start at 1, and page 1 is the signal in onWallpapersLoaded to replace the list
     * rather than append.
     */
    var pageNumber = 1
    var pageSize = 26

    /**
     * Full-page check: with pageSize 26, a 26-item reply marks load-more complete and moves
     * pageNumber from 1 to 2. A 10-item reply ends load-more and leaves pageNumber unchanged.
     */
    override fun onWallpapersLoaded(walls: ArrayList<WallPaperBean>) {
        if (pageNumber == 1) {
            finishRefresh()
            pendingPosition = 0
            pageItemCount = 0
            itemIndex = 0

            // The counters are reset before prepareList, so the first item of the fresh list is
            // the one marked type 7.
            adapter.setList(prepareList(walls))
            // The empty view is only set when the first page is empty. Exceptions, such as
            // requireContext failing after detach, are swallowed.
            if (walls.size == 0) {
                try {
                    val layoutInflater = LayoutInflater.from(requireContext())
                    val inflate = layoutInflater.inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    inflate.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                    adapter.setEmptyView(inflate)
                } catch (e: Exception) {
                }
            }
        } else {
            adapter.addData(prepareList(walls))
        }
        if (walls.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageNumber++
        } else {
            // 显示已经全部加载完毕
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun finishRefresh() {
        // requireView throws once the view is gone, and a response can arrive after that.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * Returns a new list holding the same objects. Because itemIndex carries over between pages,
     * only the first item after a page-1 load can be marked type 7.
     */
    private fun prepareList(walls: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val results = ArrayList<WallPaperBean>()
        for (wall in walls) {
            // 默认分类的第一个条目标记为类型 7
            if (isCategory && itemIndex == 0) {
                wall.type = 7
            }
            results.add(wall)
            itemIndex++
            pageItemCount++
        }


        return results
    }


    private fun openDetail(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {


        // Ignores repeat taps on the same view within 1000 ms.
        if (!DebouncingUtils.isValid(view, 1000)) {
            return
        }
        val datas = adapter.data as ArrayList<WallPaperBean>
        val bean = datas[position]
        // Only types 0, 1, 2 and 7 open the detail screen; taps on other types do nothing.
        when (bean.type) {

            0, 1, 2, 7 -> {
                EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))

                val args = buildDetailList(datas, position)
                DetailPresenter.start(requireContext(), args, pageTag = PageTag.UNKNOWN, category = category)
                WallPaperModuleHelper.reportAction(4, datas[position].id)
            }
        }
    }

    /**
     * Keeps only the types that open the detail screen and finds the tapped item's index by id. If
     * datas is [A(type 0), B(type 5), C(type 1)] and C at position 2 is tapped, the result is [A,
     * C] with index 1. With duplicate ids the last match wins, and index stays 0 if none matches.
     */
    private fun buildDetailList(datas: ArrayList<WallPaperBean>, position: Int): PreviewArgs {

        val target = datas[position]

        val mine = ArrayList<WallPaperBean>()
        for (wall in datas) {
            when (wall.type) {

                0, 1, 2, 7 -> {
                    mine.add(wall)
                }

            }
        }

        var index = 0
        for (i in mine.indices) {
            val w = mine[i]
            if (w.id == target.id) {
                index = i
            }
        }

        return PreviewArgs(mine, index)
    }

    override fun onFirstViewReady() {
        super.onFirstViewReady()

        adapter.setOnItemClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            openDetail(
                baseQuickAdapter, view, position
            )
        }
        // Uses the pageNumber already advanced by the previous full-page response.
        adapter.loadMoreModule.setOnLoadMoreListener {

            loadWallpapers()

        }
    }

    private fun resetAndLoad() {
        // Going back to page 1 makes the coming response replace the list and reset the counters.
        pageNumber = 1
        loadWallpapers()
    }

    private fun loadWallpapers() {
        category?.let { presenter.loadTopWallPapers(it.id, pageNumber, pageSize, homeMode, category?.name) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Stops the refresh indicator and marks load-more complete without touching the list.
     */
    override fun onLoadMore(wallPaperNum: Int) {
        try {
            finishRefresh()

            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
    }
}
