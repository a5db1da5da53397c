/*
 * Shows a two-column, paged grid of wallpapers of one kind, fetched through HomeDataLoader, and
 * opens the detail screen when an item is tapped. The adapter is built once in onFirstCreated with
 * the current wallpaperKind and is then attached to the RecyclerView in initView. Swipe refresh
 * and load-more both lead into loadOnce, which requests the current page. Replies arrive in
 * onWallpapersLoaded or onWallpapersLoadFailed, which replace or append data and move page
 * forward. CollectLikeEvent messages from EventBus change the counters of a loaded item in place.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_has_set_wallpaper.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CacheSpacingDecoration
import unnamed.CollectLikeEvent
import unnamed.HomeDataLoader
import unnamed.PreviewArgs
import unnamed.StringDecoder
import unnamed.WallpaperListView

internal class HasSetWallpaperFragment: BaseFragment(), WallpaperListView {

    private val minePresenter: HomeDataLoader by lazy {
        HomeDataLoader(this)
    }

    lateinit var adapter: WallPaperListAdapter

    /**
     * The value is copied into the adapter when onFirstCreated builds it, so withWallpaperKind
     * must be called before then for the adapter to see it. The click handler and each load read
     * the current value.
     */
    var wallpaperKind = 0

    var wallpapers = arrayListOf<WallPaperBean>()
    /**
     * One-based number of the next page to request. Refresh resets it to 1, and it goes up only
     * after a full page arrives.
     */
    var page = 1

    private var pageSize = 10

    override fun getLayoutId(): Int = R.layout.fragment_has_set_wallpaper

    override fun initView() {
        super.initView()

        srlWallPaperList.setRefreshHeader(ClassicsHeader(requireContext()))

        rcvWallpaperListFrag.layoutManager = GridLayoutManager(requireContext(),2)
        // Relies on onFirstCreated having already assigned the lateinit adapter; reading it before
        // that throws.
        rcvWallpaperListFrag.adapter = adapter

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFirstCreated() {
        super.onFirstCreated()
        adapter = WallPaperListAdapter(requireActivity(), wallpapers,false, wallpaperKind)
        adapter.loadMoreModule.loadMoreView = CacheSpacingDecoration(requireContext(), loadMoreText())
        // Uses the page size as the preload distance, so the next page is requested about one page
        // before the end of the grid.
        adapter.loadMoreModule.preLoadNumber = pageSize
        EventBus.getDefault().register(this)
    }

    override fun onFirstViewReady() {
        super.onFirstViewReady()
        srlWallPaperList.setOnRefreshListener { refresh ->
            refreshData()
        }
        adapter.setOnItemClickListener { quickAdapter , _ , position ->
            val list = quickAdapter.data as ArrayList<WallPaperBean>
            DetailPresenter.start(
                    requireContext(),
                    args = PreviewArgs(list, position),
                    pageTag = PageTag.MINE,
                    sourceType = wallpaperKind
            )
            WallPaperModuleHelper.reportWallpaperEvent(
                    4,
                    list[position].id
            )
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            loadOnce()
        }
    }

    override fun loadOnce() {
        super.loadOnce()
        minePresenter.loadWallpapers(page, pageSize,wallpaperKind)
    }

    override fun onWallpapersLoaded(list: ArrayList<WallPaperBean>) {
        // Page 1 means a first load or a refresh, so the list is replaced rather than appended.
        if (page == 1) {
            stopRefreshing()
            adapter.setList(list)

            // The empty view is set only when the first page is empty; a short later page just
            // ends load-more.
            if(list.size == 0) {
                if(context != null) {
                    val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyText()
                    adapter.setEmptyView(emptyView)
                }

            }
        } else {
            adapter.addData(list)
        }

        // A page of at least pageSize items means more may follow. With pageSize 10, a reply of 10
        // items moves page from 1 to 2, while a reply of 7 calls loadMoreEnd and leaves page where
        // it is.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onWallpapersLoadFailed(errorCode: Int) {
        // Exceptions here, for example from views that are already gone, are ignored so the empty
        // view below can still be set.
        try {
            stopRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {

        }
        // page is left unchanged on failure, so the next load asks for the same page again.
        if (page == 1) {
            if(context != null) {
                val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)

                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyText()

                adapter.setEmptyView(emptyView)
            }
        }

    }

    fun stopRefreshing() {
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {

        }
    }

    private fun refreshData() {
        // Resetting page first makes onWallpapersLoaded treat the reply as a fresh first page.
        page = 1
        loadOnce()
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    fun withWallpaperKind(kind: Int):HasSetWallpaperFragment {
        wallpaperKind = kind
        return this
    }

    private fun emptyText(): String {
        return StringDecoder.decode("")
    }

    private fun loadMoreText(): String {
        return StringDecoder.decode("")
    }

    /**
     * Matches the register call in onFirstCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // Updates the collect/like state of the matching wallpaper in the list.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(pa: CollectLikeEvent) {
        // The beans are changed in place in the adapter's own list.
        val list = adapter.data as ArrayList<WallPaperBean>
        run outer@ {
            list.forEach { bean ->
                if (bean.id == pa.wallpaperId) {
                    // Only the first flag that is set, in this order, is applied, so an event with
                    // both isCollect and isLike raises only the collect count.
                    if (pa.isCollect) {
                        bean.collectNum += 1
                        bean.collectStatus = true
                    } else if (pa.isLike) {
                        bean.likeNum += 1
                        bean.likeStatus = true
                    } else if (pa.isCancelCollect) {
                        bean.collectNum = bean.collectNum - 1
                        bean.collectStatus = false
                    } else if (pa.isCancelLike) {
                        bean.likeNum = bean.likeNum - 1
                        bean.likeStatus = false
                    }
                    Tag.log(StringDecoder.decode("") + bean)
                    // Leaves the run block after the first bean with a matching id, so any later
                    // duplicates are not touched.
                    return@outer
                }
            }
        }
    }
}
