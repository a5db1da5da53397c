/*
 * Shows a paged two-column grid of wallpapers with pull-to-refresh and load-more. Requests go
 * through a lazily created HomePresenter for the current page, and results return through
 * onDataLoaded and onLoadFailed, which drive the adapter and the refresh layout. page starts at 1
 * and advances only after a non-empty page. Pull-to-refresh resets it to 1, so a first-page result
 * replaces the list and later pages append. Tapping an item opens the detail screen with the whole
 * adapter list and the tapped position.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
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

open class MakeHistoryPictureFragment : BaseFragment(), WallPaperListView2 {

    private fun onItemClick(
        fragment: MakeHistoryPictureFragment,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        fragment.showDetail(adapter.data as ArrayList<WallPaperBean>, position)
    }

    private fun showEmptyView() {
        val emptyView = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_empty_for_wallpaper_list, null)
        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
            StringDecoder.decode("")
        // The adapter shows this view only while its data is empty.
        pictureAdapter.setEmptyView(emptyView)
    }

    private fun onRefreshTrigger(
        fragment: MakeHistoryPictureFragment,
        refreshLayout: RefreshLayout
    ) {
        // Resetting to 1 makes the next onDataLoaded replace the list rather than append to it.
        fragment.page = 1
        fragment.loadOnce()
    }

    private fun retryLoad(fragment: MakeHistoryPictureFragment) {
        // Serves as the load-more handler; page already points one past the last non-empty page,
        // so this fetches the next page, or the same page again after a failure.
        fragment.loadOnce()
    }

    private fun finishRefreshing() {
        // Stops the refresh header after any result. If the layout is not found, the cast throws
        // and the exception is ignored.
        try {
            (findView(R.id.srlWallPaperList) as SmartRefreshLayout).finishRefresh()
        } catch (e: Exception) {
        }
    }

    private val viewMap = mutableMapOf<Int, View>()

    private val pictureAdapter = MakeHistoryAdapter()

    override fun onFirstCreated() {
        getPresenter().setWallPaperListCallbackAlt(this)
        // preLoadNumber 2 lets load-more fire shortly before the last item scrolls into view.
        pictureAdapter.loadMoreModule.loadMoreView =
            CacheSpacingDecoration(
                requireContext(),
                getPageTag()
            )
        pictureAdapter.loadMoreModule.preLoadNumber = 2
    }

    // 当前请求的页码，从1开始
    var page: Int = 1

    /**
     * Created on the first getPresenter call, which onFirstCreated makes when it registers the
     * list callback.
     */
    private val homePresenterLazy by lazy {
        HomePresenter(this@MakeHistoryPictureFragment)
    }

    fun getPresenter() = homePresenterLazy

    private fun getPageTag() = StringDecoder.decode("")

    /**
     * Open so subclasses can open a different screen; this one passes PageTag.MAKE_FOR_MINE and
     * sourceType 1.
     */
    open fun showDetail(itemList: ArrayList<WallPaperBean>, position: Int) {
        DetailPresenter.start(
            requireContext(),
            PreviewArgs(itemList, position),
            pageTag = PageTag.MAKE_FOR_MINE,
            sourceType = 1
        )
    }

    override fun loadOnce() {
        getPresenter().loadWallPaperInfo(page)
    }

    /**
     * For example, page 1 returning 10 items calls setList and sets page to 2. If page 2 then
     * returns no items, addData adds nothing, loadMoreEnd stops further loading, and page stays 2.
     */
    override fun onDataLoaded(list: ArrayList<WallPaperBean>) {
        finishRefreshing()
        if (page == 1) {
            if (list.size == 0) {
                showEmptyView()
            }
            pictureAdapter.setList(list)
        } else {
            pictureAdapter.addData(list)
        }
        // 没有新数据时结束加载更多，否则翻到下一页
        if (list.size == 0) {
            pictureAdapter.loadMoreModule.loadMoreEnd()
        } else {
            page = page + 1
            pictureAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun initView() {
        (findView(R.id.rcvWallpaperListFrag) as RecyclerView).layoutManager =
            GridLayoutManager(requireContext(), 2)
        (findView(R.id.rcvWallpaperListFrag) as RecyclerView).adapter = pictureAdapter
        (findView(R.id.srlWallPaperList) as SmartRefreshLayout).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun onLoadFailed(code: Int) {
        finishRefreshing()
        // page is left unchanged, so the retry from the load-more footer requests the same page.
        pictureAdapter.loadMoreModule.loadMoreFail()
    }

    override fun onFirstViewReady() {
        // Listeners are set once per view here, after onFirstCreated has configured the load-more
        // module.
        pictureAdapter.loadMoreModule.setOnLoadMoreListener {
            retryLoad(this)
        }
        pictureAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(this, adapter, view, position)
        }
        (findView(R.id.srlWallPaperList) as SmartRefreshLayout).setOnRefreshListener {
            onRefreshTrigger(this, it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_mine
    }

    override fun clearViewCache() {
        viewMap.clear()
    }

    /**
     * Looks up ids inside the fragment's current view. The lookup returns null when no view
     * exists, and null results are not cached.
     */
    fun findView(id: Int): View? {
        val cachedView = viewMap[id]
        return if (cachedView != null) {
            cachedView
        } else {
            val view = view?.findViewById<View?>(id)
            return if (view == null) {
                view
            } else {
                viewMap.put(id, view)
                view
            }
        }
    }
}
