/*
 * Shows community videos in a two-column grid, loaded one page at a time, with pull-to-refresh and
 * load-more. postData asks VideoCommunityPresenter for the current page. onVideosLoaded replaces
 * the list for page 1 and appends for later pages. It moves page forward only when a full page
 * arrives. refresh resets page and listDataHelper's reported ids before reloading. listDataHelper
 * feeds item exposures to reportShow, and analytics events are also tracked on start, back, scroll
 * idle and item click.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataEventHelper
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 视频社区
 */
class VideoCommunityListAct : BaseActivity() {
    // 每页数量
    var pageSize = 10

    // 页码
    var page = 1

    /**
     * One instance is shared by the RecyclerView, the load-more listener, the click listener and
     * listDataHelper.
     */
    var adapter = VideoCommunityListAdapter()
    var listDataHelper = ListDataEventHelper()

    /**
     * Starts the screen with a plain intent carrying no extras.
     */
    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, VideoCommunityListAct::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_community_list
    }

    /**
     * Runs on every onStart, so the page event is sent again each time the screen returns to view.
     */
    override fun onStart() {
        super.onStart()
        // 上报事件
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                pageName = StringDecoder.decode(""),
                moduleName = StringDecoder.decode(""),
                actionName = StringDecoder.decode("")
            )
        )
    }

    override fun initBeforeView() {
        super.initBeforeView()
    }

    override fun initView() {
        super.initView()
        findViewById<SmartRefreshLayout>(R.id.srlVideoCommunity).apply {
            setRefreshHeader(ClassicsHeader(this@VideoCommunityListAct))
        }
        findViewById<RecyclerView>(R.id.rcvList).apply {
            // Two items per row.
            layoutManager = GridLayoutManager(this@VideoCommunityListAct, 2)
            adapter = this@VideoCommunityListAct.adapter
        }

        // Reaching the list end requests page, which onVideosLoaded has already advanced after the
        // previous full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            postData()
        }
    }

    override fun postData() {
        super.postData()
        // A null result goes to onEmptyResult, while any non-null list, even an empty one, goes to
        // onVideosLoaded.
        VideoCommunityPresenter.loadVideoList(currentPage = page, pageSize = pageSize) { videos ->
            if (videos != null) {
                onVideosLoaded(videos)
            } else {
                onEmptyResult()
            }
        }
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.srlVideoCommunity).setOnRefreshListener {
            refresh()
        }
        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracks only when scrolling settles, not for every scroll movement.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildEventJson(
                            pageName = StringDecoder.decode(""),
                            moduleName = StringDecoder.decode(""),
                            actionName = StringDecoder.decode("")
                        )
                    )
                }
            }
        })
        // The adapter data is copied into a new list before it is handed to the detail screen.
        adapter.setOnItemClickListener { _, _, position ->
            val items = ArrayList(adapter.data)
            // The click event is tracked only for a position inside the list; a null videoId is
            // sent as an empty string.
            if (position < items.size) {
                val bean = items[position]
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        bean.videoId ?: ""
                    )
                )
            }
            VideoCommunityDetailAct.start(
                this, VideoCommunityDetailAct.DataBean(position, items)
            )
        }
        // Each item that listDataHelper reports as shown is passed to reportShow by its beanId.
        listDataHelper.attach(this.adapter) { bean ->
            reportShow(bean.beanId)
        }
    }

    // 上报列表项事件
    fun reportShow(beanId: String) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                beanId
            )
        )
    }

    private fun refresh() {
        // Clears listDataHelper's record of reported ids before page 1 is reloaded.
        listDataHelper.clearReportedIds()
        page = 1
        postData()
    }

    private fun onVideosLoaded(videos: ArrayList<VideoCommunityBean>) {
        // On page 1 the refresh animation stops and the list is replaced. Visible items are
        // reported after 100 ms, leaving time for the new items to be laid out.
        if (page == 1) {
            findViewById<SmartRefreshLayout>(R.id.srlVideoCommunity)?.finishRefresh()
            adapter.setList(videos)
            findViewById<RecyclerView>(R.id.rcvList)?.postDelayed({
                listDataHelper.reportVisibleItems()
            }, 100)
        } else {
            adapter.addData(videos)
        }
        // With pageSize 10, a page of 7 ends load-more and page stays the same. A page of 10
        // completes load-more and page moves, for example from 2 to 3.
        if (videos.size < pageSize) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        }
    }

    private fun onEmptyResult() {

    }
}
