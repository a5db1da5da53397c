/*
 * Shows one author's wallpapers as a two-column paged grid. HomePresenter fetches each page by
 * keyword, using the author name. Results return through the WallPaperListView2 callbacks: page 1
 * replaces the list, later pages append to it, and page advances only when a page has items. The
 * adapter's load-more listener calls loadOnce again. Tapping a cell opens the detail screen with
 * the whole loaded list and the tapped index.
 */
package com.dalritro.pipi.wallpaper.author

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.CacheSpacingDecoration
import unnamed.PreviewArgs
import unnamed.StringDecoder
import unnamed.WallPaperListView2

// 作者的作品列表
open class AuthorPictureFragment() : BaseFragment() , WallPaperListView2{
    constructor(authorName: String) : this() {
        this.authorName = authorName
    }
    private fun loadMoreTag(): String = StringDecoder.decode("")
    val homePresenter by lazy { HomePresenter(this) }

    /**
     * Next page to request, starting at 1. onDataLoaded treats page 1 as a fresh list, not an
     * append.
     */
    var page: Int = 1
    var authorName: String = ""

    private val adapter = AuthorAdapter()
    override fun onFirstCreated() {
        // The presenter must have this receiver set before any load, or its results have nowhere
        // to go.
        homePresenter.wallPaperListCallback = this
        adapter.loadMoreModule.loadMoreView =
            CacheSpacingDecoration(
                requireContext(),
                loadMoreTag()
            )
        // Load-more starts when the grid scrolls to within 2 items of the end, before the last
        // cell shows.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun onFirstViewReady() {
        adapter.loadMoreModule.setOnLoadMoreListener { loadOnce() }
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            openDetail(
                baseQuickAdapter.data as ArrayList<WallPaperBean>,
                position
            )
        }
    }

    open fun openDetail(list: ArrayList<WallPaperBean>, position: Int) {
        DetailPresenter.start(
            requireContext(), PreviewArgs(list, position), pageTag = PageTag.AUTHOR_VIEW, type = 1
        )
    }

    override fun loadOnce() {
        homePresenter.loadWallPapersByKeyword(page, authorName, 1)
    }

    override fun onDataLoaded(list: ArrayList<WallPaperBean>) {
        finishRefreshing()
        if (page == 1) {
            adapter.setNewInstance(list)
        } else {
            adapter.addData(list)
        }
        // An empty page ends load-more and leaves page unchanged. After pages 1 and 2 have loaded,
        // page is 3, and an empty result keeps it at 3.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * Only the refresh header is stopped. Page stays the same, so the next loadOnce asks for that
     * page again.
     */
    override fun onLoadFailed(code: Int) {
        finishRefreshing()
    }

    private fun finishRefreshing() {
        // requireView throws once the view is gone, for example when a result arrives after
        // onDestroyView. The catch drops that case quietly.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setRefreshHeader(ClassicsHeader(requireContext()))
    }
    override fun getLayoutId(): Int = R.layout.fragment_wall_paper_list_mine

    override fun onDestroyView() {
        super.onDestroyView()

    }


}
