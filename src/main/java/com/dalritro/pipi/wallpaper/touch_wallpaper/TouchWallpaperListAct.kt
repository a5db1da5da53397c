/*
 * Shows touch wallpapers in a two-column paged grid with pull-to-refresh, load-more and a
 * no-network overlay. initAfterView requests the page held in page, keeps only TouchWallpaperBean
 * items and passes them to showList, or calls showNoNet on failure. Refresh, overlay taps and
 * load-more all re-enter initAfterView. Visits, idle scrolls and item clicks are reported through
 * EventTracker, and a click then opens the detail screen.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

import kotlinx.android.synthetic.main.activity_touch_wallpaper_list.*

import unnamed.CacheSpacingDecoration
import unnamed.EventTracker
import unnamed.PageTags
import unnamed.StringDecoder

class TouchWallpaperListAct() : BaseActivity() {

    private var category: CategoryBean? = null

    constructor(categoryBean: CategoryBean) : this() {
        category = categoryBean
    }

    override fun getLayoutId() = R.layout.activity_touch_wallpaper_list
    private val categoryTag get() = StringDecoder.decode("")

    private val presenter: HomePresenter = HomePresenter()
    /**
     * Next page to request, starting at 1. showList increments it only after a non-empty page, so
     * a failed or empty load asks for the same number again.
     */
    private var page = 1
    private val adapter = TouchWallpaperListAdapter()

    override fun initBeforeView() {
        adapter.loadMoreModule.loadMoreView = CacheSpacingDecoration(this, categoryTag)
        // Load-more fires while two items still remain below the visible end, so the next page is
        // requested before the user reaches the bottom.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun initView() {
        rcvList.layoutManager = GridLayoutManager(this, 2)
        rcvList.adapter = adapter
        refreshView.setRefreshHeader(ClassicsHeader(this))
    }

    override fun setBackListener() {
        super.setBackListener()
        imgBack.setOnClickListener { finish() }

        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reports only once scrolling settles, giving one event per scroll gesture instead
                // of many while moving.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    /** 上报事件  浏览滑动  */
                    EventTracker.report(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            pageType = StringDecoder.decode(""),
                            eType = StringDecoder.decode(""),
                            sourcePageType = StringDecoder.decode(""),
                            sPage = pageTag.info
                        )
                    )
                }
            }
        })
        // A retry reuses the current page, which is still 1 when the first load failed.
        clNoNetRoot.setOnClickListener { initAfterView() }
        refreshView.setOnRefreshListener {
            // Reset before reloading so showList replaces the rows instead of appending them.
            page = 1
            initAfterView()
        }
        // Throws if the row is null; the cast relies on every row being a TouchWallpaperBean,
        // which the filtering in initAfterView keeps true.
        adapter.setOnItemClickListener { adapter, _, position ->
            val touchWallpaperBean = (adapter.data[position] ?: throw NullPointerException(StringDecoder.decode(""))) as TouchWallpaperBean
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    pageType = StringDecoder.decode(""),
                    eType = StringDecoder.decode(""),
                    pageFrom = StringDecoder.decode(""),
                    summary = StringDecoder.decode(""),
                    rId = touchWallpaperBean.id,
                    sPage = pageTag.info,
                    content = if (touchWallpaperBean.execVipFeatures == 1)StringDecoder.decode("") else StringDecoder.decode("")
                )
            )
            TouchWallpaperDetailAct.start(this, touchWallpaperBean, pageTag = PageTag.TOUCH_WALLPAPER_LIST)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            initAfterView()
        }
    }

    override fun initAfterView() {
        presenter.loadMixedList(
            page,
            20,
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            {
                showNoNet()
            },
            { list ->
                val newList = ArrayList<TouchWallpaperBean>().apply {
                    // Items of other types are dropped here, so the empty check in showList counts
                    // only touch wallpapers, and a page without any ends load-more.
                    list.forEach {
                        if (it is TouchWallpaperBean) {
                            add(it)
                        }
                    }
                }
                showList(newList)
            }
        )
    }

    /**
     * Called on both success and failure so the refresh header does not stay spinning.
     */
    private fun finishRefresh() {
        refreshView?.finishRefresh()
    }

    fun showList(list: ArrayList<TouchWallpaperBean>) {
        finishRefresh()
        // Page 1 is a first load or a refresh, so rows are replaced; later pages append. Example:
        // page 1 returns 20 items and page becomes 2, then an empty page 2 calls loadMoreEnd with
        // page left at 2.
        if (page == 1) {
            adapter.setList(list)
        } else {
            adapter.addData(list)
        }
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }

        // Hides the overlay in case this load was a retry after a failure.
        clNoNetRoot.visibility = View.GONE
    }

    fun showNoNet() {
        finishRefresh()
        // Only an empty screen gets the overlay; a failed later page keeps the loaded rows and
        // completes load-more so it can fire again.
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including the return from the detail screen, so each visit is
        // reported.
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                pageType = StringDecoder.decode(""),
                eType = StringDecoder.decode(""),
                sourcePageType = StringDecoder.decode(""),
                sPage = pageTag.info
            )
        )
    }

    companion object {
        /** The launcher as some callers name it. */
        val launcher: Companion get() = this

        fun start(context: Context, pageTag: PageTag = PageTag.UNKNOWN) {
            context.startActivity(Intent(context, TouchWallpaperListAct::class.java).apply {
                // Stores the caller's page tag in the intent, which is UNKNOWN when none is given.
                PageTags.putPageTag(this, pageTag)
            })
        }
    }
}
