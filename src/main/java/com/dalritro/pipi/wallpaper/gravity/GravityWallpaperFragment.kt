/*
 * Shows a paginated two-column grid of GravityBean items. HomePresenter loads each page and
 * answers through onGravityChanged on success or showNoNet on failure. The mutable page field ties
 * these together. Pull-to-refresh sets it to 1, loadOnce requests whatever it currently holds, and
 * only a non-empty result advances it. Page 1 replaces the adapter contents after resetting
 * ListDataHelper, while later pages are appended. Item clicks send a tracking event and open
 * GravityPreviewActivity. Scroll-idle events are tracked too.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.CacheSpacingDecoration
import unnamed.EventTracker
import unnamed.GravityListener
import unnamed.NewUserGiftFacade
import unnamed.StringDecoder

class GravityWallpaperFragment : BaseFragment(), GravityListener {
    private val adapter = GravityAdapter()
    private var presenter = HomePresenter()
    /**
     * This is the next page to request. Because it only grows after a non-empty result, a failed
     * or empty load asks for the same page again.
     */
    private var page = 1
    private val listDataHelper = ListDataHelper()

    private fun getAdUnitId(): String {
        return StringDecoder.decode("")
    }

    /**
     * Called from both result callbacks, so the refresh header stops whether loading succeeded or
     * not. Any exception from requireView or the lookup is dropped.
     */
    private fun finishRefreshing() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D).finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun getAdPlacementTag(): String {
        return StringDecoder.decode("")
    }

    override fun onFirstCreated() {
        // Registering the callback before wiring load-more and retry means results from loadOnce
        // reach onGravityChanged or showNoNet.
        presenter.setGravityCallbackAlt(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView4D).layoutManager = GridLayoutManager(context, 2)
        // The `!!` throws if the fragment has no context at this point.
        adapter.loadMoreModule.loadMoreView = CacheSpacingDecoration(context?.applicationContext!!, getAdUnitId())
        adapter.loadMoreModule.preLoadNumber = 3 //距离还剩多少个itemhao开始预加载
        // Load-more requests the current page, which the previous successful result has already
        // advanced.
        adapter.loadMoreModule.setOnLoadMoreListener { loadOnce() }
        requireView().findViewById<RecyclerView>(R.id.recyclerView4D).adapter=adapter
        // Tapping the no-network panel retries the current page without resetting it.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            loadOnce()
        }

    }

    override fun logFragment() {
        super.logFragment()
        // After the base call, this rebinds every item.
        adapter.notifyDataSetChanged()
    }

    override fun onGravityChanged(list: ArrayList<GravityBean>) {
        finishRefreshing()
        // Page 1 means a first load or a refresh, so the helper state is cleared and the list is
        // replaced. For example, after a refresh page 1 replaces everything, page becomes 2, and
        // the next load-more appends.
        if (page == 1) {
            listDataHelper.reset()
            adapter.setList(listDataHelper.buildItems(list) { bean, type ->
                listDataHelper.bindItem(bean, type)
            })
        } else {
            adapter.addData(listDataHelper.buildItems(list) { bean, type ->
                listDataHelper.bindItem(bean,type)
            })
        }
        // An empty list ends load-more and leaves page unchanged. Otherwise page increments, so a
        // non-empty page 3 moves it to 4.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page += 1
            adapter.loadMoreModule.loadMoreComplete()
        }
        // The no-network panel is hidden after any successful response, including an empty one.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun loadOnce() {
        presenter.loadGravityList(page)
    }

    override fun initView() {
        adapter.setOnItemClickListener { _, _, position ->
            val list = adapter.data
            try {
                // If the entry at position is not a GravityBean, the cast fails inside the try.
                // Only the tracking event is skipped, and the preview below still opens.
                val bean = list[position] as GravityBean
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode("") ,
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        null,
                        bean.id
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The preview gets a copy of the adapter data together with the clicked position into
            // that whole list.
            GravityPreviewActivity.start(requireContext(), GravityBeanList().apply {
                this.position = position
                this.listData = ArrayList(list)
            })
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D).setRefreshHeader(ClassicsHeader(context))
        // A refresh restarts from page 1, and onGravityChanged then replaces the list.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D).setOnRefreshListener {
            page = 1
            loadOnce()
        }

    }


    override fun showNoNet(errorCode: Int) {
        finishRefreshing()
        // A first-page failure shows the full no-network panel. A later-page failure only
        // completes load-more so it can fire again, with page unchanged.
        if (page == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }


    override fun onFirstViewReady() {
        NewUserGiftFacade.bindRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView4D))
        requireView().findViewById<RecyclerView>(R.id.recyclerView4D).addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // One event is sent every time scrolling comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            null,
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    //停止滚动时上报；若已到最后一个完整条目且没有更多数据，再上报一次
                    val layoutManager = requireView().findViewById<RecyclerView>(R.id.recyclerView4D).layoutManager as GridLayoutManager
                    val lastVisibleItemPosition =  layoutManager.findLastCompletelyVisibleItemPosition()
                    // The extra event fires only when the final item, by layout manager count, is
                    // completely visible and load-more has reached End. For example, with
                    // itemCount 41, position 40 must be fully shown.
                    if( lastVisibleItemPosition==layoutManager.itemCount-1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End){
                        //已经到达底部了
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildEvent(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        // This layout supplies the refresh4D, recyclerView4D and clNoNetRoot views looked up
        // above.
        return R.layout.fragment_gravity_wallpaper
    }
}
