/*
 * Shows a two-column grid of wallpapers fetched page by page through HomePresenter, with
 * pull-to-refresh and load-more on the list adapter. initBeforeView must run before initView and
 * setBackListener, because it creates the lateinit adapter and presenter and registers with
 * EventBus. Results come back through onDataLoaded or onLoadFailed, which read the shared page
 * counter to decide whether to replace or append rows and whether another page exists.
 * CollectLikeEvent messages change collect and like counts of the matching loaded item in place.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.CacheSpacingDecoration
import unnamed.CollectLikeEvent
import unnamed.WallpaperAppState
import unnamed.PreviewArgs
import unnamed.StringDecoder
import unnamed.WallPaperListView2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 充电动画壁纸列表Activity
 */
class Wallpaper4ChargeActivity : BaseActivity(), WallPaperListView2 {
    // 页码
    var page = 1
    /**
     * Used as the request size, the adapter's preload number and the end-of-list threshold: a page
     * with at least this many items moves page forward, while a shorter one ends loading.
     */
    var pageSize = 10

    var sourceTag: String = ""

    //壁纸集合
    lateinit var adapter: WallPaperListAdapter
    var wallPapers = arrayListOf<WallPaperBean>()

    lateinit var presenter: HomePresenter

    /**
     * loadedCount and itemIndex are advanced by applyAdSlots and reset only when page 1 arrives,
     * so itemIndex keeps counting across appended pages.
     */
    var loadedCount = 0
    var itemIndex = 0
    /**
     * Never set back to true, so the progress overlay appears only on the first page-1 load and
     * not on pull-to-refresh.
     */
    var adPending = true

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initBeforeView.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(event: CollectLikeEvent) {
        //找到相同item 然后更新收藏 点赞数量
        val list = adapter.data as ArrayList<WallPaperBean>
        val size = list.size
        for (i in 0 until size) {
            if (list[i].id == event.wallpaperId) {
                val wallPaperBean = list[i]
                if (event.isCollect) {
                    wallPaperBean.collectNum++
                    wallPaperBean.collectStatus = true
                } else if (event.isLike) {
                    wallPaperBean.likeNum++
                    wallPaperBean.likeStatus = true
                } else if (event.isCancelCollect) {
                    wallPaperBean.collectNum--
                    wallPaperBean.collectStatus = false
                } else if (event.isCancelLike) {
                    wallPaperBean.likeNum--
                    wallPaperBean.likeStatus = false
                }
                Tag.log(StringDecoder.unscrambleTag("") + wallPaperBean)
                break
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallpaper4_charge
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.unscrambleTag("")
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager =
            GridLayoutManager(this, 2)
        // The adapter already exists here because initBeforeView created it.
        findViewById<RecyclerView>(R.id.listWallPaperListAct).adapter = adapter
    }

    override fun setBackListener() {
        super.setBackListener()
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            reloadFirstPage()
        }
        // Opens the detail screen with the adapter's whole list and the clicked position, then
        // records the click for that item's id.
        adapter.setOnItemClickListener { adapter, view, position ->
            val clickedList = adapter.data as ArrayList<WallPaperBean>
            // 打开详情
            DetailPresenter.start(this, PreviewArgs(clickedList, position), pageTag = PageTag.CHARGE_ANIM)
            
            // 记录点击数据
            WallPaperModuleHelper.recordClick(4, clickedList[position].id)
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            initAfterView()
        }
        // When scrolling stops with the last item fully visible and loading has not ended,
        // load-more is forced into its loading state, which calls initAfterView through the
        // listener above.
        findViewById<RecyclerView>(R.id.listWallPaperListAct)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager =
                            findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager as GridLayoutManager
                        val lastVisibleItemPosition =
                            layoutManager.findLastCompletelyVisibleItemPosition()
                        val totalItemCount = layoutManager.itemCount
                        if (lastVisibleItemPosition == totalItemCount - 1 && adapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.End) {
                            adapter.loadMoreModule.loadMoreToLoading()
                        }
                    }
                }
            })

    }

    override fun initAfterView() {
        super.initAfterView()
        // Page 1 can be requested by the first load or by refresh; only the first of these shows
        // the overlay.
        if (page == 1 && adPending) {
            WallpaperAppState.showProgressOverlay(activity = this)
            adPending = false
        }
        // 加载充电动画壁纸
        presenter.loadWallPapersByLayout(page, pageSize, 0)
    }

    override fun initBeforeView() {
        super.initBeforeView()
        sourceTag = intent.getStringExtra(StringDecoder.unscrambleTag("")) ?: ""
        // wallPapers becomes the adapter's initial data.
        adapter = WallPaperListAdapter(this, wallPapers, true, 2)
        adapter.loadMoreModule.loadMoreView = CacheSpacingDecoration(this, getHeaderText())
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        // Results of the presenter's loads are delivered back to onDataLoaded and onLoadFailed.
        presenter.setWallPaperListCallbackAlt(this)

        EventBus.getDefault().register(this)
    }

    // 按广告配置的间隔把部分壁纸标记为广告位（type = 2）
    private fun applyAdSlots(list: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val config = AdManager.adConfig
        val slideInterval = config?.slideInterval ?: 7
        val showInterval = config?.showInterval ?: 3
        val result = arrayListOf<WallPaperBean>()
        for (item in list) {
            // With the default showInterval 3 and slideInterval 7, items at itemIndex 10, 17, 24
            // and so on get type 2. With pageSize 10 that is the first and eighth item of page 2,
            // since itemIndex carries over between pages. The loaded items themselves are changed,
            // not copies.
            if (itemIndex != showInterval && itemIndex - showInterval > 0 && (itemIndex - showInterval) % slideInterval == 0) {
                item.type = 2
            }
            result.add(item)
            itemIndex++
            loadedCount++
        }
        return result
    }

    /**
     * 从第一页重新加载
     */
    private fun reloadFirstPage() {
        // onDataLoaded then sees page 1, resets the counters and replaces the adapter data.
        page = 1

        initAfterView()
    }

    /**
     * 获取加载更多视图使用的文本
     */
    private fun getHeaderText(): String {
        return StringDecoder.unscrambleTag("")
    }

    /**
     * 获取空数据文本
     */
    private fun getEmptyText(): String {
        return StringDecoder.unscrambleTag("")
    }

    /**
     * 停止刷新
     */
    private fun stopRefreshing() {
        try {
            // Any exception from finishing the refresh is ignored.
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onDataLoaded(list: ArrayList<WallPaperBean>) {
        // A first page replaces all rows; later pages are appended.
        if (page == 1) {
            loadedCount = 0
            itemIndex = 0
            // 首次加载数据成功，结束全屏加载条
            WallpaperAppState.hideProgressOverlay(this)
            stopRefreshing()
            val processed = applyAdSlots(list)
            // 第一页成功获取数据后，设置新数据
            adapter.setNewData(processed)
            // The empty view is set only when the server returned no items.
            if (list.size == 0) {
                val emptyView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(applyAdSlots(list))
        }

        //如果加载的数据不少于pageSize  就认为一定还有下一页
        if (list.size >= pageSize) {
            // page grows only here, so after a failure the next load asks for the same page again.
            // Example: 10 items with pageSize 10 move page from 1 to 2; 7 items call loadMoreEnd
            // and leave page unchanged.
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            //本页数量如果小于pageSize 就认为没有下一页了
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onLoadFailed(code: Int) {
        // 加载失败，结束全屏加载条
        WallpaperAppState.hideProgressOverlay(this)
        // Exceptions from stopping the refresh or marking load-more as failed are ignored, so the
        // empty view below is still handled.
        try {
            stopRefreshing()
            adapter.loadMoreModule.loadMoreFail()

        } catch (e: Exception) {

        }
        // A failed first page shows the empty view; a failed later page keeps the rows already
        // shown.
        if (page == 1) {
            val emptyView = LayoutInflater.from(this)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
            adapter.setEmptyView(emptyView)
        }
    }

    override fun isStatusBarLight(): Boolean {
        return false
    }
}
