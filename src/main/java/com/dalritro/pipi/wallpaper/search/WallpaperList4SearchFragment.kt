/*
 * Shows a two-column grid of wallpapers found for a keyword in one channel, loaded page by page. A
 * call to search or a load-more scroll goes through loadOnce, which asks the SearchRepository for
 * page pageNum. Results come back through execSearchResult, which replaces the list on page one
 * and appends on later pages, passing each batch through ListDataHelper.insertAds. The fragment is
 * registered on EventBus in onFirstCreated and unregistered in onDestroy. Over EventBus it
 * receives collect and like events that update counts, and it posts ChannelStateEvent to report
 * whether the channel has results.
 */
package com.dalritro.pipi.wallpaper.search

import android.text.TextUtils
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_wall_paper_list_search_result.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CacheSpacingDecoration
import unnamed.ChannelStateEvent
import unnamed.CollectLikeEvent
import unnamed.EventTracker
import unnamed.PreviewArgs
import unnamed.SearchRepository
import unnamed.SearchView
import unnamed.StringDecoder

class WallpaperList4SearchFragment : BaseFragment(), SearchView {

    var presenter: SearchRepository? = null
    var adapter: WallPaperListAdapter? = null
    var keyword: String = ""
    var listDataHelper: ListDataHelper = ListDataHelper()
    var dataList: ArrayList<WallPaperBean> = ArrayList()

    /**
     * The next page to request. search resets it to 1, and it only advances after a full page
     * arrives.
     */
    var pageNum = 1// 页码
    /**
     * Serves as the request size and also as the threshold that decides whether another page may
     * exist.
     */
    private var pageSize = 10//默认值
    /**
     * The adapter gets the value held when onFirstCreated runs, while each load reads the current
     * value.
     */
    var channelId: Int = 0

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(pa: CollectLikeEvent) {

        // Finds the first item whose id matches the event, applies the one action the event
        // reports to its count and status, then refreshes only that row.
        var notifyPosition = -1
        for ((position, item) in (adapter?.data as ArrayList<WallPaperBean>).withIndex()) {
            if (item.id == pa.getWallpaperId()) {

                if (pa.isCollect()) {
                    item.collectNum += 1
                    item.collectStatus = true
                } else if (pa.isLike()) {
                    item.likeNum += 1
                    item.likeStatus = true
                } else if (pa.isUncollect()) {
                    // 收藏取消
                    item.collectNum -= 1
                    item.collectStatus = false
                } else if (pa.isUnlike()) {
                    // 点赞取消
                    item.likeNum -= 1
                    item.likeStatus = false
                }

                Tag.logTag(StringDecoder.decode("") + item)

                notifyPosition = position
                break
            }
        }
        adapter?.notifyItemChanged(notifyPosition)
    }

    override fun onFirstCreated() {
        super.onFirstCreated()

        presenter = SearchRepository()
        presenter?.setTagListener(this)

        adapter = WallPaperListAdapter(requireActivity(), dataList, true, channelId)
        adapter?.headerAdSlot = AdTag.AD_33024
        adapter?.footerAdSlot = AdTag.AD_33016

        adapter?.loadMoreModule?.loadMoreView = CacheSpacingDecoration(requireContext(),StringDecoder.decode(""))
        // Starts loading the next page while pageSize items are still left below the visible ones.
        this.adapter?.loadMoreModule?.preLoadNumber = pageSize


        EventBus.getDefault().register(this)
    }

    override fun execSearchResult(dataList: ArrayList<WallPaperBean>, pageTag: String) {
        // Page one means a fresh search, so the grid scrolls to the top, ListDataHelper is reset
        // and the whole list is replaced.
        if (pageNum == 1) {
            rcvWallpaperListFrag.scrollToPosition(0)
            listDataHelper.reset()
            adapter?.setList(listDataHelper.insertAds(dataList){bean,listDataType ->
                listDataHelper.bindAdType(bean, listDataType)
            })
            // An empty first page shows the empty layout and posts false for this channel; any
            // result posts true.
            if (dataList.size == 0) {

                var view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_search_wallpaper_list, null)
                adapter?.setEmptyView(view)

                EventBus.getDefault().post(ChannelStateEvent(channelId,false))
            }else{
                EventBus.getDefault().post(ChannelStateEvent(channelId,true))
            }
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(if (dataList.size == 0) "" else ""),StringDecoder.decode(if (channelId==0) "" else "")))
        }else{
            adapter?.addData(listDataHelper.insertAds(dataList){bean,listDataType ->
                listDataHelper.bindAdType(bean, listDataType)
            })
        }

        // Counts only the items the repository returned. With pageSize 10, a reply of 10 items
        // calls loadMoreComplete and moves pageNum from 1 to 2. A reply of 7 calls loadMoreEnd and
        // leaves pageNum unchanged.
        if (dataList.size >= pageSize) {
            //你还有下一页数据
            adapter?.loadMoreModule?.loadMoreComplete()
            pageNum += 1
        } else {
            // 没有下一页数据
           adapter?.loadMoreModule?.loadMoreEnd()
        }
    }


    /**
     * Resetting pageNum makes execSearchResult treat the reply as a new list rather than appending
     * it.
     */
    fun search(keyword: String) {
        this.keyword = keyword
        this.pageNum = 1
        loadOnce()
    }

    override fun loadOnce() {
        super.loadOnce()
        // A blank keyword sends no request.
        if (!TextUtils.isEmpty(keyword)){
            presenter?.loadWallPapers(keyword, channelId, pageSize, pageNum)
        }
    }

    /**
     * Returns this so the channel can be set in a chain when the fragment is created.
     */
    fun withChannelId(channelId:Int):WallpaperList4SearchFragment{
        this.channelId = channelId
        return this
    }

    override fun initView() {
        super.initView()
        rcvWallpaperListFrag.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag.adapter = adapter
    }


    /**
     * Calling loadMoreComplete stops the load-more state. pageNum did not advance, so the next
     * scroll requests the same page again. A failure on page one also shows the empty layout and
     * posts false.
     */
    override fun onLoadFailed(tag: Int) {

        try {
            adapter?.loadMoreModule?.loadMoreComplete()
            if (pageNum == 1){

                var view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_search_wallpaper_list, null)
                adapter?.setEmptyView(view)

                EventBus.getDefault().post(ChannelStateEvent(channelId,false))
            }
        }catch (e:Exception){}

    }

    override fun onFirstViewReady() {
        super.onFirstViewReady()

        // Opens the detail screen with the adapter's current list and the clicked position, then
        // reports the item's id to WallPaperModuleHelper.
        adapter?.setOnItemClickListener { baseQuickAdapter, _, position ->
            val list = baseQuickAdapter.data as ArrayList<WallPaperBean>
            DetailPresenter.start(
                context = requireContext(),
                PreviewArgs(dataList = list,selectPosition = position),
                pageTag = PageTag.SEARCH,
                channelId = channelId
            )

            WallPaperModuleHelper.openDetail(4, list[position].id)
        }
        // Each load-more request calls loadOnce with whatever pageNum execSearchResult left.
        adapter?.loadMoreModule?.setOnLoadMoreListener { loadOnce() }
    }

    override fun getLayoutId(): Int = R.layout.fragment_wall_paper_list_search_result
}
