/*
 * Shows a paged three-column grid of gravity items with pull-to-refresh, load-more and a
 * no-network overlay, and opens a preview screen on tap. The activity registers itself as the
 * HomePresenter callback before any loading can start. After that, every load request goes through
 * initAfterView, and the presenter answers through onGravityChanged or showNoNet. The shared page
 * counter decides what happens to the result: page 1 replaces the list and later pages append to
 * it. The counter only advances when a page is not empty. gravityBeans mirrors the adapter's data
 * so that the preview screen receives the same items the grid shows.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.activity_gravity.*
import unnamed.CacheSpacingDecoration
import unnamed.EventTracker
import unnamed.GravityListener
import unnamed.StringDecoder

class GravityActivity : BaseActivity(), GravityListener {

    private val adapter = GravityAdapter()
    private var presenter = HomePresenter()
    /**
     * Next page to request; while it is 1, the next result replaces the list. For example, after
     * page 1 returns items the counter becomes 2, so the next load-more asks for page 2.
     */
    private var page = 1
    /**
     * Kept in the same order as the adapter's data, so a clicked adapter position indexes this
     * list directly.
     */
    private val gravityBeans: MutableList<GravityBean> = mutableListOf()

    override fun initView() {
        adapter.setOnItemClickListener { _, _, position ->
            val gravityBeanList  = GravityBeanList()
            gravityBeanList.position = position
            gravityBeanList.listData = gravityBeans as ArrayList<GravityBean>

            GravityPreviewActivity.start(this,gravityBeanList)

        }
        refresh4D.setRefreshHeader(ClassicsHeader(this))
        // Resetting to 1 makes the coming onGravityChanged clear and replace the list instead of
        // appending to it.
        refresh4D.setOnRefreshListener {
            page = 1
            initAfterView()
        }
    }

    override fun setBackListener() {
        super.setBackListener()
        imgClose.setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_gravity
    }

    override fun initAfterView() {
        presenter.loadGravityList(page)
    }

    /**
     * Receives one page of results; which branch runs depends on page, which the refresh listener
     * resets.
     */
    override fun onGravityChanged(list: ArrayList<GravityBean>) {
        finishRefreshSafely()
        if (page == 1) {
            gravityBeans.clear()
            gravityBeans.addAll(list)
            adapter.setNewData(list)
        } else {
            gravityBeans.addAll(list)
            adapter.addData(list)
        }
        // An empty page ends load-more. Page only advances on a non-empty page, so an empty answer
        // leaves the counter on the same page.
        if (list.isEmpty()) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        clNoNetRoot.visibility = View.GONE
    }

    /**
     * When page 1 fails, the overlay is shown and tapping it retries. A later page only completes
     * the load-more state, so scrolling can trigger the same page again because page was not
     * advanced.
     */
    override fun showNoNet(code: Int) {
        finishRefreshSafely()
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun initBeforeView() {
        presenter.setGravityCallbackAlt(this)
        recyclerView4D.layoutManager = GridLayoutManager(this, 3)
        recyclerView4D.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling stops, this logs an event. A second event is logged only when the
                // last item is fully visible and load-more has already ended.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.trackEvent(StringDecoder.decode(""),
                        EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), source = StringDecoder.decode("")))
                    val layoutManager =
                        recyclerView4D.layoutManager as GridLayoutManager
                    val lastItem = layoutManager.findLastCompletelyVisibleItemPosition()
                    if (lastItem == layoutManager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {/*滑动了最后*/
                        EventTracker.trackEvent(
                            StringDecoder.decode(""),
                            EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                        )
                    }
                }
            }
        })
        adapter.loadMoreModule.loadMoreView = CacheSpacingDecoration(this, getHintText())
        // Load-more fires once the grid is within three items of its end.
        adapter.loadMoreModule.preLoadNumber = 3
        adapter.loadMoreModule.setOnLoadMoreListener {
            initAfterView()
        }
        recyclerView4D.adapter = adapter
        clNoNetRoot.setOnClickListener {
            initAfterView()
        }
    }


    private fun getEmptyText(): String {
        return StringDecoder.decode("")
    }

    private fun getHintText(): String {
        return StringDecoder.decode("")
    }

    /**
     * Exceptions from finishRefresh are swallowed so that the callback still goes on to update the
     * list or overlay.
     */
    private fun finishRefreshSafely() {
        try {
            refresh4D.finishRefresh()
        } catch (ignored: Exception) {

        }
    }
}
