/*
 * Shows a paged two-column grid of wallpapers in decorate mode. Pages are fetched through
 * HomePresenter and come back through the WallPaperListView callbacks showWallPapers and
 * onLoadFailed. initBeforeView builds the adapter and presenter, initView attaches them to the
 * list, setBackListener wires refresh, load-more, scrolling and clicks, and initAfterView requests
 * the first page. pageNumber is shared paging state: refresh resets it to 1 and each full page
 * advances it. Like and collect events from EventBus patch the counts of already loaded items.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.activity_decorate.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CollectLikeEvent
import unnamed.HomeLoadMoreView
import unnamed.StringDecoder
import unnamed.WallPaperListView

class DecorateActivity: BaseActivity(), WallPaperListView {

    /**
     * Counts items passed through assignAdTypes since the last first-page load, and is reset to 0
     * there.
     */
    var insertCount = 0
    /**
     * Running position of the next item across all loaded pages, so ad-type assignment keeps
     * counting when pages are appended.
     */
    var itemIndex = 0
    lateinit var presenter: HomePresenter
    /**
     * Accumulated vertical scroll offset, the sum of every dy received by onScrolled.
     */
    var scrollY = 0
    lateinit var adapter: WallPaperListAdapter
    /**
     * Stays 0 until the posted layout callback in initBeforeView runs, so until then any positive
     * scroll shows the back-to-top button.
     */
    var rootHeight :Int = 0
    private var wallPaperList: ArrayList<WallPaperBean> = ArrayList()
    var pageNumber = 1
    /**
     * Also serves as the load-more preload count and as the short-page threshold that ends paging.
     */
    var pageSize = 26
    private fun resetToFirstPage() {
        pageNumber = 1
        loadWallPapers()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events reach this activity only while
        // it exists.
        EventBus.getDefault().register(this);
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(pa: CollectLikeEvent) {
        // Updates only the first item whose id matches the event, and stops the loop after it.
        // Flags are tested in the order collect, like, cancel-collect, cancel-like, so at most one
        // change applies. If no item matches, nothing changes.
        val list = adapter.data
        ForEach@for ((index, value) in list.withIndex()) {
            if (value.id!= pa.getWallpaperId()){
                continue@ForEach
            }
            if (pa.isCollect()){
                value.collectNum+=1
                value.collectStatus=true
            }else if (pa.isLike()){
                value.likeNum+=1
                value.likeStatus=true

            }else if(pa.isCancelCollect()){
                value.collectNum-=1
                value.collectStatus=false
            }
            else if(pa.isCancelLike()){
                value.likeNum-=1
                value.likeStatus=false
            }

            Tag.defaultTag(StringDecoder.decode("") + value)
            break
        }
    }

    override fun initView() {
        super.initView()
        srlHomeTab.setRefreshHeader(ClassicsHeader(this))

        // Two columns per row.
        val gridLayoutManager = GridLayoutManager(this,2)
        listHomeTab.layoutManager = gridLayoutManager
        listHomeTab.adapter = adapter
    }

    override fun setBackListener() {
        super.setBackListener()
        imgClose.setOnClickListener {
            finish()
        }
        srlHomeTab.setOnRefreshListener {
            resetToFirstPage()
        }
        listHomeTab.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)


            }


            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollY += dy
                // For example, with rootHeight 1000 the button appears once scrollY passes 2000
                // and hides again at 2000 or less.
                if (scrollY > rootHeight * 2) {
                    imgHomeListTop?.visibility = View.VISIBLE
                } else {
                    imgHomeListTop?.visibility = View.GONE

                }
            }

        })
        imgHomeListTop.setOnClickListener {
            // Zeroing the offset keeps later scroll sums measured from the top the list has just
            // jumped to.
            scrollY = 0
            listHomeTab.scrollToPosition(0)
            imgHomeListTop?.visibility = View.GONE

        }
        adapter.setOnItemClickListener { adapter, view, i ->
            openWallPaperDetail(adapter, view, i)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Asks for the current pageNumber, which showWallPapers advanced after the last full
            // page.
            loadWallPapers()
        }
    }

    override fun initAfterView() {
        super.initAfterView()

        loadWallPapers()
    }

    private fun openWallPaperDetail(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Ignores repeat taps on the same view within 1000 ms.
        if (!DebouncingUtils.isValid(view, 1000)) return
        val bean = adapter.data[position] as WallPaperBean
        DecorateDetailActivity?.start(this, bean)
    }
    override fun showWallPapers(beanList: ArrayList<WallPaperBean>) {

        // The first page replaces the list and resets the ad counters, and later pages are
        // appended.
        if (pageNumber == 1) {
            finishRefreshing()
            insertCount = 0
            itemIndex = 0
            adapter.setList(assignAdTypes(beanList))
            // The empty-list view is set only when the first page returns no items.
            if (beanList.size == 0) {
                try {

                    val header = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    header.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                    adapter.setEmptyView(header)

                } catch (e: Exception) {
                }
            }
        } else {

            adapter.addData(assignAdTypes(beanList))
        }

        // With pageSize 26, a full page of 26 completes the load and moves pageNumber from 1 to 2.
        // A page of 10 ends load-more and leaves pageNumber unchanged.
        if (beanList.    size < pageSize) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            pageNumber += 1
        }

    }
    /**
     * Stops both indicators but leaves pageNumber as it is, so the next refresh or load-more
     * requests the same page again.
     */
    override fun onLoadFailed(code: Int) {
        try {

            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
    }

    /**
     * Marks items whose type is 0, in their original order. With the defaults 7 and 3, itemIndex 3
     * becomes type 1 and 10, 17, 24 become type 2. A second page of 26 starts at itemIndex 26, so
     * 31 and 38 are marked next.
     */
    private fun assignAdTypes(list: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {

        val privateAdBean = AdManager.adConfig
        // Defaults apply when there is no ad config or when the field is null.
        var interval = (privateAdBean?.slideInterval ?: 7)
        var indexInterval = privateAdBean?.showInterval ?: 3

        val newList = ArrayList<WallPaperBean>()
        list.forEach { item ->

            // The first matching item becomes type 1, later ones at each interval become type 2
            if (indexInterval == itemIndex && item.type == 0){
                item.type = 1
            }else if (itemIndex - indexInterval > 0 && (itemIndex - indexInterval) % interval == 0 && item.type == 0) {
                item.type = 2
            }

            newList.add(item)
            itemIndex++
            insertCount++

        }
        return newList
    }


    private fun finishRefreshing() {
        try {

            srlHomeTab.finishRefresh()
        } catch (e:Exception){

        }
    }

    private fun loadWallPapers() {
        presenter.loadWallPaperList(pageNumber, pageSize)
    }

    override fun initBeforeView() {
        super.initBeforeView()
        adapter = WallPaperListAdapter(this, wallPaperList,false)
        adapter.mode = WallPaperListAdapter.AdapterMode.DECORATE
        adapter.loadMoreModule.loadMoreView = HomeLoadMoreView(this)
        // Preloading a full page ahead starts load-more well before the last row is reached.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter()
        presenter.setWallpaperCallbackAlt(this)
        // Posting defers the read until after layout, when the root view has a measured height.
        rootView?.post {
            rootHeight = rootView?.height ?: 0
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_decorate
    }
}
