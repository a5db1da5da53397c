/*
 * Shows a two-column, paged grid of wallpapers for a kind read from the launching intent.
 * initBeforeView sets the kind, page size, title, adapter, loader and EventBus registration, and
 * it must run before initView and setBackListener because both use the lateinit adapter.
 * initAfterView asks the loader for the current page. Results return through onDataLoaded or
 * onLoadError, which replace or append items and advance page. Collect and like events received on
 * the main thread adjust the counters of a matching wallpaper.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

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
 * description ： 壁纸列表页
 */
@Suppress("DEPRECATION")
class WallPaperListAct : BaseActivity(), CategoryListView {

    var pageTitle: String = ""
    var type: String = ""
    /**
     * Initial backing list handed to the adapter; later loads go through the adapter, not this
     * field.
     */
    var wallPapers: ArrayList<WallPaperBean> = ArrayList()
    /**
     * One-based number of the next page to request; only a full page in onDataLoaded advances it.
     */
    var page = 1
    lateinit var presenter: HomeDataLoader
    lateinit var adapter: WallPaperListAdapter
    /**
     * Placeholder until initBeforeView picks 50 or 10 from the kind.
     */
    var pageSize = 10

    override fun getLayoutId(): Int = R.layout.layout_act_wall_paper_list

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = pageTitle
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).apply {
            setRefreshHeader(ClassicsHeader(this@WallPaperListAct))
        }

        findViewById<RecyclerView>(R.id.listWallPaperListAct).apply {
            layoutManager = GridLayoutManager(this@WallPaperListAct, 2)
            // The qualifier is needed because inside apply a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@WallPaperListAct.adapter
        }
    }

    override fun setBackListener() {
        super.setBackListener()
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).apply {
            // Pull-to-refresh restarts from page 1 so the result replaces the list instead of
            // appending.
            setOnRefreshListener { resetAndLoad() }
        }

        // The lambda's adapter parameter shadows the field, and its data is cast to ArrayList for
        // the preview arguments.
        adapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data as ArrayList<WallPaperBean>
            // The whole current list and the tapped position go to the detail screen, marked with
            // the MINE page tag.
            DetailPresenter.start(
                this,
                PreviewArgs(data, position), pageTag = PageTag.MINE
            )
            // Reports event code 4 with the tapped wallpaper's id.
            WallPaperModuleHelper.reportEvent(
                4, data[position].id
            )
        }

        // Requests the page that onDataLoaded already advanced after the last full page.
        adapter.loadMoreModule.setOnLoadMoreListener { initAfterView() }

    }

    private fun resetAndLoad() {
        page = 1
        initAfterView()
    }


    override fun initAfterView() {
        super.initAfterView()
        presenter.loadWallpapersByKind(page, type, pageSize)
    }

    override fun initBeforeView() {
        super.initBeforeView()
        // A missing extra falls back to an empty string.
        type = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        // One decoded kind loads 50 items per page, every other kind 10; the value also drives
        // preLoadNumber and the end-of-list test.
        pageSize = if (type == StringDecoder.decode("")) 50 else 10
        pageTitle = resolveSortType(type)
        adapter = WallPaperListAdapter(this@WallPaperListAct, wallPapers, false)

        // Footer view for load more, built with the tag chosen from the kind.
        adapter.loadMoreModule.loadMoreView =
            CacheSpacingDecoration(
                this,
                tag = mapTypeToTag(type)
            )

        // Load more fires once the user is within pageSize items of the end.
        adapter.loadMoreModule.preLoadNumber = pageSize

        presenter = HomeDataLoader(this)
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * Hint text for the empty view; a kind matching no decoded key gets a single space.
     */
    private fun getEmptyHint(type: String): String {
        return when (type) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> " "
        }
    }

    private fun mapTypeToTag(type: String): String {
        return if (type == StringDecoder.decode("")) {
            StringDecoder.decode("")
        } else {
            StringDecoder.decode("")
        }
    }

    /**
     * Page title for the kind, with a decoded default for unmatched kinds.
     */
    private fun resolveSortType(type: String): String {
        return when (type) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }


    /**
     * With pageSize 10: if page 2 returns 7 items, they are appended, load more ends and page
     * stays 2; if it returns 10, load more completes and page becomes 3.
     */
    override fun onDataLoaded(list: ArrayList<WallPaperBean>) {
        if (page == 1) {
            finishRefresh()
            adapter.setList(list)
            // The empty view is only set when the first page comes back empty.
            if (list.size == 0) {
                adapter.setEmptyView(
                    LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                        .also {
                            it.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                                getEmptyHint(type)
                        })
            }

        } else {
            adapter.addData(list)
        }
        // One decoded kind stops after its first response whatever its size.
        if (list.size < pageSize || type == StringDecoder.decode("")) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        }
    }

    /**
     * The code argument is not used, and page is left as it was, so the next attempt asks for the
     * same page.
     */
    override fun onLoadError(code: Int) {
        try {
            finishRefresh()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: java.lang.Exception) {
        }
        // Only a failure on the first page shows the empty hint.
        if (page == 1) {
            adapter.setEmptyView(
                LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    .also {
                        it.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                            getEmptyHint(type)
                    })
        }

    }

    /**
     * Stops the pull-to-refresh header; both result callbacks call it.
     */
    fun finishRefresh() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: java.lang.Exception) {
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(pa: CollectLikeEvent) {
        // only the first wallpaper with the event's id is updated
        val list = adapter.data as ArrayList<WallPaperBean>
        for (bean in list) {
            if (bean.id == pa.getWallPaperId()) {
                // The flags are tested in order, so only the first one that is true changes the
                // bean.
                if (pa.isCollect()) {
                    bean.collectNum += 1
                    bean.collectStatus = true
                } else if (pa.isLike()) {
                    bean.likeNum += 1
                    bean.likeStatus = true
                } else if (pa.isCancelCollect()) {
                    bean.collectNum -= 1
                    bean.collectStatus = false
                } else if (pa.isCancelLike()) {
                    bean.likeNum -= 1
                    bean.likeStatus = false
                }
                // Logs the updated bean after a decoded prefix.
                Tag.logTag(StringDecoder.decode("") + bean)
                break
            }

        }
    }


}
