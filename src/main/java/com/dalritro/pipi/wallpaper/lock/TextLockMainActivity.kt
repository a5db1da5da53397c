/*
 * Shows text-lock wallpapers in a two-column paged grid and opens a direct-setting flow when one
 * is tapped. Pull-to-refresh, load-more and the no-network retry view all call initAfterView,
 * which asks HomePresenter for the current page. Results come back through onWallPapersLoaded or
 * showNoNet. The shared page counter is reset to 1 on refresh and advanced only after a full page
 * arrives. initBeforeView must run before initView and setBackListener, since both read the
 * lateinit adapter.
 */
package com.dalritro.pipi.wallpaper.lock

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import unnamed.CacheSpacingDecoration
import unnamed.EventTracker
import unnamed.GuideDialogHelper
import unnamed.PreviewArgs
import unnamed.StringDecoder
import unnamed.WallPaperCallback

class TextLockMainActivity : BaseActivity(), WallPaperCallback {

    private fun getSourceTag(): String {
        return StringDecoder.decode("")
    }

    /**
     * Next page to request; a value of 1 means the result replaces the list instead of being
     * appended.
     */
    private var page = 1
    private val listDataHelper = ListDataHelper()


    private lateinit var adapter: WallPaperListAdapter
    /**
     * Handed to the adapter in initBeforeView as its starting data.
     */
    private var wallPaperList = arrayListOf<WallPaperBean>()

    override fun onStart() {
        super.onStart()
        sendEvent("", StringDecoder.decode(""))
    }

    override fun initView() {
        (findCachedView(R.id.textLockRecycler) as RecyclerView).layoutManager =
            GridLayoutManager(applicationContext, 2)

        (findCachedView(R.id.textLockRecycler) as RecyclerView).adapter = adapter
        (findCachedView(R.id.textLockRefresh) as SmartRefreshLayout).setRefreshHeader(ClassicsHeader(applicationContext))
    }

    override fun setBackListener() {
        (findCachedView(R.id.close) as ImageView).setOnClickListener {
            sendEvent(
                StringDecoder.decode("")
            )
            finish()
        }
        (findCachedView(R.id.textLockRefresh) as SmartRefreshLayout).setOnRefreshListener {
            // Resetting before loading makes onWallPapersLoaded replace the list rather than
            // append to it.
            page = 1
            initAfterView()
        }
        (findCachedView(R.id.textLockSetting) as Group).setGroupClickListener {
            sendEvent(
                StringDecoder.decode("")
            )
            TextLockParameterActivity.start(this)
        }
        (findCachedView(R.id.tutorial) as Group).setGroupClickListener {
            sendEvent(
                StringDecoder.decode("")
            )
            GuideDialogHelper.show(this)
        }

        // Retries the current page as it stands, with no reset, so a failed later page is
        // requested again.
        findCachedView<View>(R.id.clNoNetRoot)!!.setOnClickListener { initAfterView() }
        adapter.loadMoreModule.setOnLoadMoreListener {
            initAfterView()
        }
        adapter.setOnItemClickListener { _, _, position ->
            val list = adapter.data
            sendEvent(
                StringDecoder.decode(""),
                extra = adapter.data[position]?.id.toString()
            )
            // The list is copied so filtering does not change the adapter's data, but the beans
            // are shared, so buildDetailData's isClick flag touches the adapter's items.
            val detailData = buildDetailData(ArrayList(list), position)

            DetailPresenter.showDirectSetting(
                this,
                detailData,
                pageTag = PageTag.TEXT_LOCK_LIST_VIEW,
                sourceType = 0,
                targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK
            )

            WallPaperModuleHelper.recordAction(4, list[position].id)

        }
        (findCachedView(R.id.textLockRecycler) as RecyclerView).addOnScrollListener(object :RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState ==RecyclerView.SCROLL_STATE_IDLE){
                    sendEvent("", StringDecoder.decode(""))
                }
            }
        })
    }

    override fun initAfterView() {
        HomePresenter(this).loadWallPapersPage(page)
    }

    /**
     * A page of 20 or more items counts as full; anything shorter ends paging.
     */
    override fun onWallPapersLoaded(list: ArrayList<WallPaperBean>) {
        // The refresh indicator is stopped for both refresh and load-more results.
        finishRefresh3()
        if (page == 1) {
            listDataHelper.reset()
            adapter.setList(
                listDataHelper.buildList(list) { bean, type -> listDataHelper.bind(bean, type) }
            )
        } else {
            adapter.addData(
                listDataHelper.buildList(list) { bean, type -> listDataHelper.bind(bean, type) }
            )
        }
        // For example, page 3 returning 15 items ends loading and leaves page at 3, while 20 items
        // moves page to 4 for the next request.
        if (list.size < 20) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        findCachedView<View>(R.id.clNoNetRoot)!!.visibility = View.GONE


    }

    /**
     * On page 1 the error view is shown; on later pages load-more is just completed and page is
     * unchanged, so scrolling again retries the same page.
     */
    override fun showNoNet(errorCode: Int) {
        finishRefresh3()
        if (page == 1) {
            findCachedView<View>(R.id.clNoNetRoot)!!.visibility = View.VISIBLE
        } else
            adapter.loadMoreModule.loadMoreComplete()

    }


    override fun initBeforeView() {
        adapter = WallPaperListAdapter(this, wallPaperList, pageType = 0)
        adapter.headerAdSlot = AdTag.AD_33030
        adapter.footerAdSlot = AdTag.AD_33031
        adapter.mode = WallPaperListAdapter.AdapterMode.TEXT_LOCK
        adapter.loadMoreModule.loadMoreView =
            CacheSpacingDecoration(
                applicationContext,
                getSourceTag(),
            )
        adapter.loadMoreModule.preLoadNumber = 10
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_text_lock_main
    }

    /**
     * A found view is cached by id, but a missing one returns null from the method without being
     * stored, so a later call looks it up again; callers then fail on the cast or !!.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findCachedView(resId: Int): T =
        viewCache.getOrPut(resId) { findViewById<View>(resId) ?: return null as T } as T

    // Keeps only wallpaper types 0, 1 and 2 and locates the clicked item among them.
    private fun buildDetailData(
        list: ArrayList<WallPaperBean>,
        position: Int
    ): PreviewArgs {
        // The clicked bean is marked so its index can be found again after filtering. For example,
        // with types [0, 3, 1, 2] and position 2, the preview list holds the type 0, 1 and 2 beans
        // and clickIndex is 1.
        val bean = list[position]
        bean.isClick = true
        val previewList = ArrayList<WallPaperBean>(list.filter {
            it.type == 0
                    || it.type == 1
                    || it.type == 2
        })
        // A clicked bean of another type is filtered out, so indexOfFirst gives -1 and the preview
        // opens at index 0.
        val clickIndex = previewList.indexOfFirst { it.isClick }.takeIf { it >= 0 } ?: 0
        // The mark is cleared because the bean is shared with the adapter and would otherwise be
        // matched on a later click.
        bean.isClick = false
        return PreviewArgs(previewList, clickIndex)
    }

    /**
     * A null action or source is sent as the text "null" because of toString.
     */
    private fun sendEvent(
        action: String?,
        source: String? = StringDecoder.decode(""),
        extra: String? = ""
    ) {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action.toString(),
                source.toString(),
                extra = extra.toString()
            )
        )
    }

    /**
     * Any exception from finishing the refresh is swallowed, so the callers' list and paging
     * updates still run.
     */
    private fun finishRefresh3() {
        try {
            (findCachedView(R.id.textLockRefresh) as SmartRefreshLayout).finishRefresh()
        } catch (e:Exception){

        }
    }
}
