/*
 * Shows a two-column grid of gravity wallpapers that loads page by page, with pull-to-refresh,
 * load-more and a no-network panel. onFirstCreated registers the fragment as the presenter's
 * callback and sets up the grid, so it must run before any loadOnce call. loadOnce asks the
 * presenter for page pageIndex, and the answer comes back through onGravityChanged or showNoNet.
 * pageIndex is the shared state: a refresh sets it to 1, and each non-empty page moves it forward.
 * Tapping an item opens the preview with the whole adapter list and the tapped position.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.GravityAdapter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.fragment_gravity_wallpaper_nature.*
import unnamed.CacheSpacingDecoration
import unnamed.EventTracker
import unnamed.GravityListener
import unnamed.NewUserGiftFacade
import unnamed.StringDecoder

class NatureGravityWallpaperFragment : BaseFragment(), GravityListener {

    private val gravityAdapter = GravityAdapter()
    private var presenter: HomePresenter = HomePresenter()
    /**
     * Next page to request. When it is 1, the next result replaces the list instead of being
     * appended.
     */
    private var pageIndex = 1
    /**
     * Reset when page 1 arrives. Inserts ad entries into each page before it reaches the adapter.
     */
    private var listDataHelper = ListDataHelper()

    override fun getLayoutId(): Int {
        return R.layout.fragment_gravity_wallpaper_nature
    }

    override fun onFirstCreated() {
        // Without this registration, results from loadGravityList would never reach
        // onGravityChanged or showNoNet.
        presenter.setGravityCallbackAlt(this)

        recyclerView4D.layoutManager = GridLayoutManager(this.context, 2)

        NewUserGiftFacade.bindRecyclerView(recyclerView4D)

        recyclerView4D.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Report the scroll, and report again when the end of a fully loaded list is reached
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            action = StringDecoder.decode("")
                        )
                    )
                    val layoutManager = recyclerView4D.layoutManager as GridLayoutManager
                    val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    // With an empty list this also matches: -1 equals 0 - 1.
                    if ((lastVisibleItemPosition == layoutManager.itemCount - 1)) {
                        // The End status is set only by loadMoreEnd in onGravityChanged, after a
                        // page came back empty.
                        if (gravityAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                        }
                    }
                }
            }
        })
        // The non-null assertion throws if the fragment is not attached to a context.
        gravityAdapter.loadMoreModule.loadMoreView = CacheSpacingDecoration(context?.applicationContext!!, getDefaultText())
        // Triggers the load-more listener when three items remain before the end.
        gravityAdapter.loadMoreModule.preLoadNumber = 3
        gravityAdapter.loadMoreModule.setOnLoadMoreListener {
            loadOnce()
        }
        recyclerView4D.adapter = gravityAdapter
        clNoNetRoot.setOnClickListener {
            loadOnce()
        }
    }

    override fun onGravityChanged(list: ArrayList<GravityBean>) {

        finishRefreshSafely()

        // Example: a refresh sets pageIndex to 1, so this result replaces the list. If that page
        // is non-empty, pageIndex becomes 2, and the next result is appended.
        if (pageIndex == 1) {
            listDataHelper.reset()
            gravityAdapter.setList(listDataHelper.buildListWithAds(list) { bean, type ->
                listDataHelper.handleAdItem(bean, type)
            })
        } else {
            gravityAdapter.addData(listDataHelper.buildListWithAds(list) { bean, type ->
                listDataHelper.handleAdItem(bean, type)
            })
        }

        // An empty page ends load-more and leaves pageIndex unchanged. Any other page advances it
        // and re-enables load-more.
        if (list.size == 0) {
            gravityAdapter.loadMoreModule.loadMoreEnd()
        } else {
            pageIndex++
            gravityAdapter.loadMoreModule.loadMoreComplete()
        }

        clNoNetRoot.visibility = View.GONE
    }

    override fun loadOnce() {
        // pageIndex advances only after a success, so a retry after a failure requests the same
        // page again.
        presenter.loadGravityList(pageIndex)
    }

    override fun initView() {
        gravityAdapter.setOnItemClickListener { adapter, view, position ->

            val data = gravityAdapter.data
            // The position is the adapter position, so it indexes the same list passed as
            // listData.
            GravityPreviewActivity.start(
                context = requireContext(),
                entity = GravityBeanList().apply {
                    this.position = position
                    listData = data as ArrayList<GravityBean>
                }
            )
        }

        refresh4D.setRefreshHeader(ClassicsHeader(context))
        refresh4D.setOnRefreshListener {
            // Going back to page 1 makes the next result reset listDataHelper and replace the
            // list.
            pageIndex = 1
            loadOnce()
        }

    }

    private fun finishRefreshSafely() {
        try {
            refresh4D.finishRefresh()
        } catch (e: Exception) {
            // Ignored: the view may already be gone.
        }
    }

    override fun showNoNet(i: Int) {
        finishRefreshSafely()

        // If the first page fails, the panel is shown, and tapping it retries. A failure on a
        // later page only completes load-more, so scrolling to the end tries again.
        if (pageIndex == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            gravityAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun getDefaultText(): String {
        // Used as the text of the load-more view.
        return StringDecoder.decode("")
    }

    private fun getFallbackText(): String {
        return StringDecoder.decode("")
    }

}
