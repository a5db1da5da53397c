/*
 * Shows a paged two-column grid of gravity wallpapers with pull-to-refresh and load-more.
 * onFirstCreated builds the adapter and registers with EventBus; initView and initEvent call
 * getAdapter, which throws until the adapter is set, so they depend on onFirstCreated having run.
 * Paging state lives in page: refreshData resets it to 1, loadOnce asks HomeDataLoader for page
 * and pageSize, and onGravitiesLoaded replaces or appends rows and advances page only after a full
 * page. Collect and like events update matching items in the adapter's data until onDestroy
 * unregisters the fragment.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.adapter.GravityWallpaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_has_set_wallpaper.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CacheSpacingDecoration
import unnamed.CollectLikeEvent
import unnamed.GravityListView
import unnamed.HomeDataLoader
import unnamed.StringDecoder

class HasSetGravityWallpaperFragment : BaseFragment(), GravityListView {

    fun setAdapter(value: GravityWallpaperListAdapter) {
        adapter = value
    }

    private var adapter: GravityWallpaperListAdapter? = null
    /**
     * Callers get either a non-null adapter or an UninitializedPropertyAccessException, never
     * null.
     */
    fun getAdapter(): GravityWallpaperListAdapter = adapter
        ?: throw UninitializedPropertyAccessException(StringDecoder.decodeStringNew(""))

    private fun getLoadingText(): String {
        return StringDecoder.decodeStringNew("")
    }

    private fun getEmptyText(): String {
        return StringDecoder.decodeStringNew("")
    }

    override fun onFirstCreated() {
        super.onFirstCreated()
        setAdapter(GravityWallpaperListAdapter())
        getAdapter().loadMoreModule.loadMoreView = CacheSpacingDecoration(requireContext(), getLoadingText())
        // pageSize is initialised to 10 at construction, so the preload count here is 10.
        getAdapter().loadMoreModule.preLoadNumber = pageSize
        // Paired with the unregister in onDestroy, so events stop arriving once the fragment is
        // destroyed.
        EventBus.getDefault().register(this)
    }

    private var wallPaperList = ArrayList<WallPaperBean>()
    fun getWallPaperList() = wallPaperList
    fun setWallPaperList(value: ArrayList<WallPaperBean>) {
        wallPaperList = value
    }

    private val minePresenter by lazy { HomeDataLoader(this@HasSetGravityWallpaperFragment) }

    /**
     * One-based number of the next page to request; it only moves forward after a full page
     * arrives.
     */
    private var page = 1
    fun getPage() = page
    fun setPage(value: Int) {
        page = value
    }

    private var pageSize = 10

    private fun refreshData() {
        // Resetting to 1 makes the next result replace the list rather than append to it.
        page = 1
        loadOnce()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_has_set_wallpaper
    }

    override fun initView() {
        super.initView()
        srlWallPaperList.setRefreshHeader(ClassicsHeader(requireContext()))
        rcvWallpaperListFrag.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag.adapter = getAdapter()
    }


    override fun loadOnce() {
        super.loadOnce()
        minePresenter.loadGravities(
            page,
            pageSize
        )
    }

    override fun onGravitiesLoaded(result: ArrayList<GravityBean>) {
        // Example: after a refresh, page is 1 and 10 results arrive, so setList replaces the rows,
        // loadMoreComplete runs and page becomes 2; if the next load brings 4 rows they are
        // appended, loadMoreEnd runs and page stays 2.
        if (page == 1) {
            finishRefresh()
            getAdapter().setList(result)
            // The empty view is built only when a context exists, since inflating needs one.
            if (result.size == 0 && context != null) {
                val empty = LayoutInflater.from(context)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                empty.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    .text = getEmptyText()
                getAdapter().setEmptyView(empty)
            }
        } else {
            getAdapter().addData(result)
        }

        // A full page means more data may follow
        if ((result.size >= pageSize)) {
            getAdapter().loadMoreModule.loadMoreComplete()
            page++
        } else {
            getAdapter().loadMoreModule.loadMoreEnd()
        }
    }

    override fun onGravitiesLoadFailed(code: Int) {
        // Exceptions from stopping the refresh or load-more indicators are discarded, so the empty
        // view below can still be set.
        try {
            finishRefresh()
            getAdapter().loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {

        }
        // A failure on the first page shows the empty view; on later pages the rows already shown
        // stay as they are.
        if (page == 1 && context != null) {
            val empty = LayoutInflater.from(context)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            empty.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                .text = getEmptyText()
            getAdapter().setEmptyView(empty)
        }
    }

    override fun initEvent() {
        super.initEvent()
        srlWallPaperList.setOnRefreshListener { refreshData() }
        getAdapter().setOnItemClickListener { adapter, _, position ->
            GravityPreviewActivity.start(requireContext(), GravityBeanList().apply {
                this.position = position
                this.listData = adapter.data as ArrayList<GravityBean>
            })
        }
        // loadOnce reuses the current page, which onGravitiesLoaded already advanced after the
        // previous full page.
        getAdapter().loadMoreModule.setOnLoadMoreListener { loadOnce() }
    }

    fun finishRefresh() {
        // Any exception from the refresh layout is discarded, so the load callbacks can call this
        // without failing.
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // Applies a collect/like change to the first matching wallpaper in the list
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CollectLikeEvent) {
        for (wallpaper in getAdapter().data as ArrayList<GravityBean>) {
            if ((wallpaper as WallPaperBean).id == event.getWallpaperId()) {
                // The branches are exclusive: only the first true check among collect, like,
                // cancel collect and cancel like runs, changing one count by one and setting its
                // status to match.
                if (event.isCollect()) {
                    wallpaper.collectNum += 1
                    wallpaper.collectStatus = true
                } else if (event.isLike()) {
                    wallpaper.likeNum += 1
                    wallpaper.likeStatus = true
                } else if (event.isCancelCollect()) {
                    wallpaper.collectNum -= 1
                    wallpaper.collectStatus = false
                } else if (event.isCancelLike()) {
                    wallpaper.likeNum -= 1
                    wallpaper.likeStatus = false
                }
                Tag.log(StringDecoder.decodeStringNew("") + wallpaper)
                break
            }
        }
    }

}
