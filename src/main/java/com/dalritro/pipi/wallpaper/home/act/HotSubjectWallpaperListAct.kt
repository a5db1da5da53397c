/*
 * Shows a paged, pull-to-refresh vertical list of tag groups loaded through HomePresenter four at
 * a time. It keeps each wallpaper's collect and like counts in step with CollectLikeEvent posts
 * from EventBus. The presenter answers through the TagGroupView callbacks: onDataLoaded and
 * onError close the refresh or load-more state and move page forward. The first page replaces the
 * adapter data and may get an extra type-1 entry, while later pages are appended. Clicking a
 * header tag opens WallPaperListByTagActivity with that tag's id and name.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.HotListHeaderAdapter
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.activity_wall_paper_list4_hot.*
import kotlinx.android.synthetic.main.header_wallpaper_list_for_hot_list.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CollectLikeEvent
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.TagGroupView
import unnamed.WallpaperAppState

/**
 * 专题：热门列表
 */
class HotSubjectWallpaperListAct : BaseActivity(), TagGroupView {

    var subjectAdapter = HotSubjectAdapter(this)
    private val headerAdapter = HotListHeaderAdapter()
    var presenter: HomePresenter? = null

    /**
     * Next page to request: reset to 1 on pull-to-refresh, and raised only after a full page
     * arrives.
     */
    var page = 1
    /**
     * Groups per request, and also the count onDataLoaded compares against to decide whether more
     * pages may exist.
     */
    var pageSize = 4


    override fun initAfterView() {
        super.initAfterView()
        presenter?.loadTagGroupList(0, page, pageSize)
    }

    override fun initBeforeView() {
        super.initBeforeView()
        EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), eventAction = StringDecoder.decode("")))

        // Registering here pairs with the unregister in onDestroy, so CollectLikeEvent posts reach
        // this screen only while it is alive.
        EventBus.getDefault().register(this)
        presenter = HomePresenter()
        // The presenter holds this activity as its TagGroupView and replies through onDataLoaded,
        // onHeaderDataLoaded and onError.
        presenter?.setTagGroupCallbackAlt(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list4_hot
    }

    override fun isStatusBarLight(): Boolean {
        return false
    }

    /**
     * Runs on the main thread, so the adapter's beans and notifyDataSetChanged are touched from
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(collectLikeEvent: CollectLikeEvent) { //同步收藏、点赞变化
        // Walks every group; break only leaves the inner loop, so a match in one group does not
        // stop the search in the other groups.
        for (tagGroupBean in subjectAdapter.data) {
            val list = tagGroupBean.list ?: continue
            for (wallPaperBean in list.filterNotNull()) {
                if (wallPaperBean.id == collectLikeEvent.wallpaperId) {
                    // Only one branch applies: collect raises collectNum by one and sets
                    // collectStatus, cancel-collect lowers it by one and clears the flag, and
                    // likes mirror this.
                    if (collectLikeEvent.isCollect()) {
                        wallPaperBean.collectNum++
                        wallPaperBean.collectStatus = true
                    } else if (collectLikeEvent.isLike()) {
                        wallPaperBean.likeNum++
                        wallPaperBean.likeStatus = true
                    } else if (collectLikeEvent.isCancelCollect()) {
                        wallPaperBean.collectNum--
                        wallPaperBean.collectStatus = false
                    } else if (collectLikeEvent.isCancelLike()) {
                        wallPaperBean.likeNum--
                        wallPaperBean.likeStatus = false
                    }
                    break
                }
            }
        }
        // Redraws the whole list, because one event may change beans in several groups.
        subjectAdapter.notifyDataSetChanged()
    }

    override fun initView() {
        super.initView()
        srl.setRefreshHeader(ClassicsHeader(this))

        subjectAdapter.addHeaderView(View(this))

        rcvList4Tag.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcvList4Tag.adapter = subjectAdapter
    }

    private fun addHeaderView(){
        val headerView = LayoutInflater.from(this).inflate(R.layout.header_wallpaper_list_for_hot_list, null)
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        //方向 主轴为水平方向，起点在左端。
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW)
        // flex-wrap，允许换行。
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP)
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        headerView.rcvListHot.layoutManager = flexboxLayoutManager
        headerView.rcvListHot.adapter = headerAdapter
        subjectAdapter.addHeaderView(headerView)
    }

    // 列表非空时在第三个位置（不足三项时在末尾）插入一个类型为 1 的条目
    private fun insertPlaceholder(list: ArrayList<TagGroupBean>): ArrayList<TagGroupBean> {
        // Edits the passed list in place and returns it: five groups become six with the new entry
        // at index 2, and with two groups index 2 is the end.
        if (!WallpaperAppState.isFeatureDisabled() && list.size != 0) {
            if (list.size < 3) {
                list.add(TagGroupBean(1))
            } else {
                list.add(2, TagGroupBean(1))
            }
        }
        return list
    }


    override fun onDataLoaded(list: ArrayList<TagGroupBean>) {
        for (tagGroupBean in list) {
            // Each non-null group list gets a trailing WallPaperBean(4); a group whose list is
            // null is skipped by the safe call.
            tagGroupBean.list?.add(WallPaperBean(4))//底部占位
        }
        // Page 1 covers the first load and every pull-to-refresh, which replace the adapter data;
        // other pages are appended.
        if (page == 1) {
            srl?.finishRefresh()
            subjectAdapter.setNewInstance(insertPlaceholder(list))
        } else {
            subjectAdapter.addData(list)
        }
        // On page 1 the count includes any type-1 entry that insertPlaceholder added to this same
        // list. So three groups plus that entry reach pageSize 4, load-more stays open and page
        // becomes 2, while two groups on a later page end load-more.
        if (list.size >= pageSize) {
            subjectAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            subjectAdapter.loadMoreModule.loadMoreEnd(false)
        }
    }

    override fun onHeaderDataLoaded(list: ArrayList<TagGroupBean>) {

    }

    /**
     * Closes both the refresh and load-more states, whichever request failed; page is not
     * advanced, so a retry asks for the same page again.
     */
    override fun onError(i: Int) {
        srl?.finishRefresh()
        subjectAdapter.loadMoreModule.loadMoreFail()
    }

    override fun setBackListener() {
        super.setBackListener()

        imgBack.setOnClickListener { view: View? -> onBackPressed() }
        srl.setOnRefreshListener {
            // Resetting paging before rerunning initAfterView makes the reply arrive as page 1, so
            // it replaces the list.
            page = 1
            initAfterView()
        }

        subjectAdapter.loadMoreModule.setOnLoadMoreListener {
            // Asks for the current page, which onDataLoaded moves forward only after a full page.
            presenter?.loadTagGroupList(0, page, pageSize)
        }
        headerAdapter.setOnItemClickListener { adapter, view, position ->
            val tagGroupBean = adapter.data[position] as TagGroupBean
            // A null tag name is sent to tracking as the text "null", because Kotlin's toString on
            // a null value gives that text.
            EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), tagGroupBean.name.toString()))
            val intent = Intent(this, WallPaperListByTagActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), tagGroupBean.id)
            intent.putExtra(StringDecoder.decode(""), tagGroupBean.name)
            startActivity(intent)
        }

        rcvList4Tag.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Records an event each time scrolling comes to rest.
                    EventTracker.trackEvent(StringDecoder.decode(""),EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), eventAction = StringDecoder.decode("")))
                }
            }
        })

    }
}
