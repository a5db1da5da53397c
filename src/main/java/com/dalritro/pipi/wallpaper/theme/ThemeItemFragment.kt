/*
 * Shows the themes of one tab in a two-column grid and loads them page by page through a presenter
 * that calls back into execThemeListData. Pull-to-refresh sets page back to 1 and reloads.
 * Load-more asks for whatever page is currently stored. The page counter is the shared state: it
 * decides whether a batch replaces or extends the list, and it advances only after a full batch.
 * Ad items are mixed into every batch by the list helper, which is reset on the first page. A tab
 * with a code must be set before loading, or no request is made.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.view.LayoutInflater

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.guide.ThemeListHintDialog

import unnamed.EventTracker
import unnamed.NewUserGiftFacade
import unnamed.StringDecoder
import unnamed.FeatureFlags2
import unnamed.DialogHelper
import unnamed.ThemeListPresenter
import unnamed.ThemeListView

/**
 * 主题列表Fragment
 */
class ThemeItemFragment : BaseFragment(), ThemeListView {
    /**
     * Supplies the code sent with each request; when it or its code is null, loadOnce requests
     * nothing.
     */
    private var tabBean: ThemeTabBean? = null

    /**
     * Page of the next request, starting at 1; a result that arrives while this is 1 replaces the
     * whole list.
     */
    private var page: Int = 1

    /**
     * A batch with at least this many items keeps load-more open and advances page.
     */
    private var pageSize: Int = 10

    fun getPage(): Int {
        return page
    }

    fun setPage(page: Int) {
        this.page = page
    }

    fun getPageSize(): Int {
        return pageSize
    }

    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    /**
     * Inserts ad items into each batch; reset when the first page arrives so ad placement starts
     * over.
     */
    private val listDataHelper = ListDataHelper()

    private var adapter = ThemeListAdapter()

    /**
     * Built on first use and attached to this fragment, so loaded data comes back through
     * execThemeListData.
     */
    private val presenter: ThemeListPresenter by lazy {
        ThemeListPresenter().attachView(this@ThemeItemFragment)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_item
    }

    override fun initView() {
        super.initView()

        requireView().findViewById<SmartRefreshLayout>(R.id.srlTheme)
            .setRefreshHeader(ClassicsHeader(requireContext()))

        requireView().findViewById<RecyclerView>(R.id.rcvThemeList).layoutManager =
            GridLayoutManager(requireContext(), 2)

        requireView().findViewById<RecyclerView>(R.id.rcvThemeList).adapter = adapter
    }

    override fun initEvent() {
        super.initEvent()

        requireView().findViewById<SmartRefreshLayout>(R.id.srlTheme)
            .setOnRefreshListener { resetAndLoad() }

        NewUserGiftFacade.bindRecyclerView(requireView().findViewById<RecyclerView>(R.id.rcvThemeList))

        requireView().findViewById<RecyclerView>(R.id.rcvThemeList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Sends the tracking event only once scrolling settles, not on every scroll
                // movement.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            action = StringDecoder.decode("")
                        )
                    )
                }
            }
        })

    }

    override fun onFirstViewReady() {
        super.onFirstViewReady()

        adapter.setOnItemClickListener { _, _, position ->
            val itemBean: ThemeBean = (adapter.data[position]) as ThemeBean
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = itemBean.id.toString()
                )
            )
            // Only item type 0 opens the detail screen, passing the theme id as a string; other
            // types only send the tracking event.
            when (itemBean.itemType) {
                0 -> {
                    val intent = Intent(requireContext(), ThemeDetailAct::class.java)
                    intent.putExtra(ThemeDetailAct.getThemeIdKey(), itemBean.id.toString())
                    startActivity(intent)
                }
            }
        }

        // Requests the stored page, which execThemeListData has already advanced after the last
        // full batch.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadOnce()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadOnce() {
        super.loadOnce()
        tabBean?.let { tabBean ->
            tabBean.code?.let { code ->
                presenter.loadThemeList(page, 20, code)
            }
        }
    }

    override fun execThemeListData(data: ArrayList<ThemeBean>) {
        // The first page also ends the refresh animation and clears the helper's ad state before
        // the list is replaced.
        if (page == 1) {
            finishRefresh9()
            listDataHelper.reset()
            val newListData = listDataHelper.insertAdItems(data) { adType ->
                listDataHelper.createThemeAd(
                    adType
                )
            }
            adapter.setList(newListData)
            // The empty view is set only when the first page yields nothing and the fragment still
            // has a context.
            if (newListData.isEmpty()){
                if ( context!=null){
                    val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list ,null)
                    adapter.setEmptyView(emptyView)
                }
            }
        } else {
            adapter.addData(
                listDataHelper.insertAdItems(data) { adType ->
                    listDataHelper.createThemeAd(
                        adType
                    )
                }
            )
        }

        // With pageSize 10, a batch of 10 completes load-more and page goes from 1 to 2; a batch
        // of 7 ends load-more and page stays unchanged.
        if (data.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd(false)
        }


    }

    /**
     * Stops the refresh animation; any exception, such as requireView having no view, is caught
     * and ignored.
     */
    fun finishRefresh9() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlTheme).finishRefresh()
        } catch (e: Exception) {

        }
    }

    /**
     * Page is reset before loading so that the result replaces the list instead of appending to
     * it.
     */
    private fun resetAndLoad() {
        page = 1
        loadOnce()
    }

    fun showHintDialog() {
        // The hint dialog needs at least one item and the feature flag's approval; it is built
        // with the first item, which is cast to ThemeBean.
        if (adapter.data.size > 0) {
            if (FeatureFlags2.shouldShowListHint())
                DialogHelper.Builder(activity)
                    .setCancelable(false)
                    .asCustom(ThemeListHintDialog(requireContext(), adapter.data[0] as ThemeBean))
                    .show()
        }
    }

    override fun logFragment() {
        super.logFragment()
        // Redraws all rows whenever the fragment is logged.
        adapter?.notifyDataSetChanged()
    }

    override fun onTabChanged(tabPosition: Int) {
    }

    fun getTabBean(): ThemeTabBean? {
        return tabBean
    }

    fun setTabBean(tabBean: ThemeTabBean?) {
        this.tabBean = tabBean
    }

    fun getListDataHelper(): ListDataHelper {
        return listDataHelper
    }

}
