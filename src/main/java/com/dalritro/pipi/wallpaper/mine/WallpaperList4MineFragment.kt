/*
 * Shows a paged two-column grid of wallpapers for one keyword and category. It fetches pages
 * through HomeDataLoader, which reports back through the CategoryListView callbacks onDataLoaded
 * and onLoadError. Callers must set the keyword and category with the chained with methods before
 * the first creation, because onFirstCreated reads them to size pages and build the adapter.
 * Pull-to-refresh resets page to 1, and load-more requests the current page; only a full page
 * advances it. An EventBus subscription, held from first creation until onDestroy, keeps collect
 * and like counts on the loaded items current.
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
import kotlinx.android.synthetic.main.fragment_wall_paper_list_mine.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CacheSpacingDecoration
import unnamed.CategoryListView
import unnamed.CollectLikeEvent
import unnamed.HomeDataLoader
import unnamed.PreviewArgs
import unnamed.StringDecoder

/**
 * 我的壁纸列表
 */
class WallpaperList4MineFragment : BaseFragment(), CategoryListView {

    lateinit var presenter: HomeDataLoader
    lateinit var adapter: WallPaperListAdapter
    var keyword: String = ""
    /**
     * Handed to the adapter in onFirstCreated, so the adapter keeps this instance even if the
     * field is later replaced.
     */
    private var wallpapers = arrayListOf<WallPaperBean>()
    var categoryId = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_mine
    }

    var page = 1
    private var pageSize = 10

    override fun onFirstCreated() {
        super.onFirstCreated()
        // One decoded keyword fetches 50 per page and all others fetch 10; the same value sets
        // preLoadNumber and the full-page test in onDataLoaded.
        pageSize = if (keyword == StringDecoder.decode("")) 50 else 10
        adapter = WallPaperListAdapter(
            requireActivity(),
            wallpapers,
            false,
            categoryId
        ).apply {
            loadMoreModule.loadMoreView =
                CacheSpacingDecoration(
                    requireContext(),
                    mapTypeToCode(keyword)
                )
            loadMoreModule.preLoadNumber = pageSize
        }
        presenter = HomeDataLoader(this)
        EventBus.getDefault().register(this)
    }

    fun getWallpapersList(): ArrayList<WallPaperBean> = wallpapers

    fun setWallpapersList(wallpapers: ArrayList<WallPaperBean>) {
        // Takes effect on the adapter only if called before onFirstCreated, since the adapter
        // keeps the list reference it was built with.
        this.wallpapers = wallpapers
    }

    override fun loadOnce() {
        super.loadOnce()
        // Requests whatever page currently holds; page is advanced only by onDataLoaded after a
        // full page arrives.
        presenter.loadWallpapersByKind(page, keyword, pageSize, categoryId)
    }


    fun withKeyword(keyword: String): WallpaperList4MineFragment {
        this.keyword = keyword
        return this
    }

    fun withCategoryId(categoryId: Int): WallpaperList4MineFragment {
        this.categoryId = categoryId
        return this
    }

    override fun initView() {
        super.initView()
        srlWallPaperList.setRefreshHeader(ClassicsHeader(requireContext()))
        rcvWallpaperListFrag.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag.adapter = adapter
    }

    override fun onLoadError(code: Int) {
        try {
            // Both calls are wrapped so that a failure here cannot stop the empty-view step below.
            finishRefresh6()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
        // A failed first page shows the empty layout titled for the keyword, but only while a
        // context is attached; failures on later pages leave the list as it is.
        if (page == 1 && context != null) {
            adapter.setEmptyView(LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null).also {
                it.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = mapKeywordToTitle(keyword)
            })
        }
    }

    override fun onFirstViewReady() {
        super.onFirstViewReady()
        srlWallPaperList.setOnRefreshListener {
            refreshFromStart()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val list = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.start(requireContext(), PreviewArgs(list, position), pageTag = PageTag.MINE, fromTagCategoryId = categoryId)
            WallPaperModuleHelper.openModule(4, list[position].id)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadOnce()
        }
    }

    fun finishRefresh6() {
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun refreshFromStart() {
        page = 1
        loadOnce()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(pa: CollectLikeEvent) {
        // Only the first loaded item whose id matches is changed, in place; events for wallpapers
        // not in the list are ignored, and no adapter refresh is triggered here.
        adapter.data.firstOrNull { it.id == pa.wallpaperId }?.also {
            if (pa.isCollect()) {
                it.collectNum ++
                it.collectStatus = true
            } else if (pa.isLike()) {
                it.likeNum ++
                it.likeStatus = true
            } else if (pa.isCancelCollect()) {
                it.collectNum --
                it.collectStatus = false
            } else if (pa.isCancelLike()) {
                it.likeNum --
                it.likeStatus = false
            }
            Tag.logTag(StringDecoder.decode("") + it)
        }
    }

    private fun mapKeywordToTitle(keyword: String): String {
        // Known keywords map to their own empty-state text; any other keyword gets a single space.
        return when (keyword) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> " "
        }
    }

    private fun mapTypeToCode(keyword: String): String {
        return if (keyword == StringDecoder.decode("")) {
            StringDecoder.decode("")
        } else StringDecoder.decode("")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onFirstCreated.
        EventBus.getDefault().unregister(this)
    }

    override fun onDataLoaded(datas: ArrayList<WallPaperBean>) {
        if (page == 1) {
            finishRefresh6()
            // Page 1 replaces the list, as after a refresh, while later pages append.
            adapter.setList(datas)
            if (datas.size == 0 && context != null) {
                adapter.setEmptyView(LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null).also {
                    it.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = mapKeywordToTitle(keyword)
                })
            }
        } else {
            adapter.addData(datas)
        }

        // With pageSize 10, a batch of 10 moves page from 1 to 2 and keeps load-more open, while a
        // batch of 7 ends it. For the keyword checked here, load-more ends after every batch.
        if (datas.size >= pageSize && keyword != StringDecoder.decode("")) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }
}
