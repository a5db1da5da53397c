/*
 * Shows a two-column grid of wallpapers for one tag. The grid is filled page by page through
 * HomePresenter, and a collapsing header carries the tag's name, description, follower count,
 * follow button and blurred background. initBeforeView must run before initView and
 * setBackListener, because it reads the intent extras and creates the lateinit adapter and
 * presenter they use. initAfterView requests the page held in `page`, and the presenter answers
 * through bindTopicData, which feeds addWallPapers, or through onLoadFailed. Pull-to-refresh
 * resets `page` to 1, and each full page advances it. EventBus collect and like events patch
 * matching items in place.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.view.behavior.ContentBehavior
import com.dalritro.pipi.wallpaper.home.act.view.behavior.HeaderBehavior
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import jp.wasabeef.glide.transformations.BlurTransformation
import unnamed.CollectLikeEvent
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.OffsetListener
import unnamed.PreviewArgs
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.StringDecoder
import unnamed.TopicView
import unnamed.LoadView
import unnamed.WallpaperAppState
import unnamed.CacheSpacingDecoration

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

/**
 * des： 壁纸标签列表页面
 */
class WallPaperListByTagActivity :
    BaseActivity(),
    TopicView,
    LoadView {
    /**
     * Created and attached in initBeforeView; its callbacks arrive through the TopicView and
     * LoadView methods below.
     */
    lateinit var presenter: HomePresenter
    // 标签类型
    var tagType: Int = 0

    // 标签id
    var tagId: String? = null

    /**
     * Time of the last accepted follow click; the value 0 means no click yet, which lets the first
     * click through the 2-second throttle.
     */
    var lastClickTime: Long = 0L

    /**
     * Turns each page of beans into adapter rows; it is reset before the first page is rebuilt, so
     * state from an earlier list does not carry over.
     */
    private val listDataHelper = ListDataHelper()

    /**
     * adapter
     */
    lateinit var adapter: WallPaperListAdapter

    /**
     * adapter 数据集合
     */
    var wallPapers = ArrayList<WallPaperBean>()

    /**
     * 当前页码
     */
    var page = 1

    /**
     * 每页条数
     */
    var pageSize = 26

    /**
     * 第一次加载
     */
    var firstLoad = true

    /**
     * Hint text for the empty view, used both when the first page comes back empty and when it
     * fails to load.
     */
    private fun getEmptyHint(): String = StringDecoder.decode("")

    /**
     * Label handed to the load-more view built in initBeforeView.
     */
    private fun getSourceName(): String = StringDecoder.decode("")

    /**
     * Pulls HeaderBehavior and ContentBehavior off the CoordinatorLayout params of the header and
     * content views. It throws NullPointerException if either view lacks params or a behavior, and
     * the casts fail if the layout assigns other behavior types.
     */
    private fun setupBehaviors() {
        // Pull-to-refresh stays off until onCollapsed turns it on.
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setEnableRefresh(false)
        val layoutParams = findViewById<FrameLayout>(R.id.details_head).layoutParams
            ?: throw NullPointerException(StringDecoder.decode(""))
        val behavior = (layoutParams as CoordinatorLayout.LayoutParams).behavior
            ?: throw NullPointerException(StringDecoder.decode(""))
        val headerBehavior = behavior as HeaderBehavior
        val layoutParams1 = findViewById<LinearLayout>(R.id.behavior_content).layoutParams
            ?: throw NullPointerException(StringDecoder.decode(""))
        val behavior1 =
            (layoutParams1 as CoordinatorLayout.LayoutParams).behavior
                ?: throw NullPointerException(StringDecoder.decode(""))
        val contentBehavior = behavior1 as ContentBehavior
        val resources = getApplicationContext().resources
        // getDimension returns pixels, so at density 3 the 192dp value gives a top offset of -576.
        headerBehavior.setTopOffset(
            -resources.getDimension(R.dimen.pipi_dp_192)
                .toInt()
        )
        headerBehavior.setAutoScroll(true)
        contentBehavior.setHeaderId(R.id.details_head)
        // Same conversion for the content offset: 80dp gives 240 px at density 3.
        contentBehavior.setContentOffset(
            getResources()
                .getDimension(R.dimen.pipi_dp_80)
                .toInt()
        )
        // Expanding shows the title and the small follow button and disables refresh. Collapsing
        // clears the title bar background, hides both views and enables refresh.
        headerBehavior.setStateListener(
            object : HeaderBehavior.StateListener {
                override fun onExpanded() {
                    findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.simple_follow_state).visibility = View.VISIBLE
                    findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
                        .setEnableRefresh(false)
                }

                override fun onCollapsed() {
                    findViewById<RelativeLayout>(R.id.simple_title).setBackgroundColor(Color.TRANSPARENT)
                    findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
                    findViewById<TextView>(R.id.simple_follow_state).visibility = View.GONE
                    findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
                        .setEnableRefresh(true)
                }

                // When change is false, the title bar gets the same look as collapsed, but refresh
                // is left as it was.
                override fun onStateChanged(change: Boolean, state: Int, offset: Int) {
                    if (!change) {
                        findViewById<RelativeLayout>(R.id.simple_title).setBackgroundColor(Color.TRANSPARENT)
                        findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
                        findViewById<TextView>(R.id.simple_follow_state).visibility = View.GONE
                    }
                }
            },
        )
        // Only onSlide acts; the expand, close and hide callbacks are empty.
        headerBehavior.setOffsetListener(
            object : OffsetListener.Callback {
                override fun onExpand() {
                }

                override fun onClose() {
                }

                override fun onHide() {
                }

                override fun onSlide(view: View?, target: View?, distance: Float, offset: Float) {
                    // A negative offset scrolls the grid down by its absolute value. For example,
                    // an offset of -30.7 becomes a smooth scroll of 30 px, because toInt
                    // truncates.
                    if (offset < 0) {
                        val descendingIndex =
                            findViewById<RecyclerView>(R.id.listWallPaperListAct)
                        val j = Math.abs(offset)
                        descendingIndex.smoothScrollBy(
                            0,
                            j.toInt(),
                            AccelerateDecelerateInterpolator(),
                        )
                    }
                }
            },
        )
    }

    /**
     * Posts to the UI thread so presenter callbacks can call it from any thread.
     */
    private fun setFollowState(followState: Boolean) {
        runOnUiThread { updateFollowState(followState, this@WallPaperListByTagActivity) }
    }

    /**
     * Any exception from stopping the refresh header is swallowed.
     */
    private fun finishRefreshing() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * With page set back to 1, the next addWallPapers replaces the list instead of appending.
     */
    private fun resetAndLoad() {
        page = 1
        initAfterView()
    }

    /**
     * Wires refresh, item click, load-more and scroll logging onto the adapter and views built
     * earlier.
     */
    override fun setBackListener() {
        super.setBackListener()
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setOnRefreshListener { ax -> onRefreshRequested(this@WallPaperListByTagActivity, ax) }
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(
                this@WallPaperListByTagActivity,
                adapter,
                view,
                position,
            )
        }
        // Load-more requests whatever `page` now holds, which addWallPapers advanced after the
        // last full page.
        adapter.loadMoreModule.setOnLoadMoreListener { onRetry(this@WallPaperListByTagActivity) }
        findViewById<RecyclerView>(R.id.listWallPaperListAct).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // 0 is RecyclerView.SCROLL_STATE_IDLE, so an event is logged each time
                    // scrolling stops.
                    if (newState == 0) {
                        EventTracker.logEvent(
                            StringDecoder.decode(""),
                            EventTracker.createParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                null,
                                StringDecoder.decode(""),
                                "$tagId",
                            ),
                        )
                        // Throws if the grid has no layout manager; the cast matches the
                        // GridLayoutManager set in initView.
                        val layoutManager =
                            findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager
                                ?: throw NullPointerException(StringDecoder.decode(""))
                        val linearLayoutManager = layoutManager as GridLayoutManager
                        // The second event fires only when the last item is fully visible and
                        // load-more has ended. For example, with 40 items the last fully visible
                        // position must be 39.
                        if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.itemCount - 1 && this@WallPaperListByTagActivity.adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker.logEvent(
                                StringDecoder.decode(""),
                                EventTracker.createParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    "$tagId",
                                ),
                            )
                        }
                    }
                }
            },
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_act_wall_paper_list_for_tag
    }

    /**
     * The title first shows the raw tagId; bindTopicData fills tvTitleName, a different view.
     */
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = tagId
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(
            ClassicsHeader(this),
        )
        findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager =
            GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.listWallPaperListAct).adapter = adapter
        setupBehaviors()
    }

    /**
     * tagType falls back to -1 and tagId to null when the extras are missing. A null tagId is
     * logged as the text "null" by the string template.
     */
    override fun initBeforeView() {
        super.initBeforeView()
        tagType = intent.getIntExtra(EXTRA_TAG_TYPE, -1)
        tagId = intent.getStringExtra(EXTRA_TAG_ID)
        EventTracker.logEvent(
            StringDecoder.decode(""),
            EventTracker.createParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode(""),
                "$tagId",
            ),
        )
        // Header and footer ad slots are set right after construction.
        adapter =
            WallPaperListAdapter(
                this,
                wallPapers,
                true,
                -1,
                true,
            )
        // 专辑页列表的广告
        adapter.headerAdSlot = AdTag.AD_33025
        adapter.footerAdSlot = AdTag.AD_33018
        adapter.loadMoreModule.loadMoreView = CacheSpacingDecoration(this, getSourceName())
        // With BaseQuickAdapter's load-more module, loading starts once scrolling comes within
        // preLoadNumber items of the end, here one full page of 26.
        adapter.loadMoreModule.preLoadNumber = pageSize

        // The EventBus registration made here is undone in onDestroy.
        presenter = HomePresenter(this)
        presenter.attach(this)
        EventBus.getDefault().register(this)
    }

    /**
     * The progress overlay appears only on the first page-1 request; later refreshes rely on the
     * refresh header. The request is keyed by tagType, not tagId.
     */
    override fun initAfterView() {
        super.initAfterView()
        if (page == 1) {
            if (firstLoad) {
                WallpaperAppState.showProgressOverlay(null, 0, this)
                firstLoad = false
            }
        }
        presenter.loadTopicWallPapers(tagType, page, pageSize, 0)
    }

    /**
     * Null entries are dropped. If wallpaperList itself is null, addWallPapers is skipped, so
     * page, load-more state and the progress overlay are left as they were.
     */
    override fun bindTopicData(data: TopicWallPaperBean) {
        data.wallpaperList?.let { addWallPapers(ArrayList(it.filterNotNull())) }
        findViewById<TextView>(R.id.tvTitleName).text = data.tagName
        // Follower count followed by a decoded suffix.
        findViewById<TextView>(R.id.follow_people).text = "${data.concernCount}${StringDecoder.decode("")}"
        findViewById<TextView>(R.id.details_info).text = data.tagDes
        setFollowState(data.alreadyConcern)
        // Blur loading is posted to the UI thread, as the follow state is.
        runOnUiThread { showBlurBackground(this@WallPaperListByTagActivity, data) }
    }

    /**
     * Page 1 replaces the adapter contents; any later page is appended.
     */
    fun addWallPapers(wallPapers: ArrayList<WallPaperBean>) {
        if (page == 1) {
            WallpaperAppState.hideProgressOverlay(this)
            this.finishRefreshing()
            listDataHelper.reset()
            val list =
                listDataHelper.buildList(wallPapers) { bean, flag ->
                    listDataHelper.handleItem(bean, flag)
                }
            adapter.setList(list)
            // The empty view is set only when the built first page has no rows.
            if (list.size == 0) {
                val inflate =
                    LayoutInflater
                        .from(this)
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                inflate.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    getEmptyHint()
                adapter.setEmptyView(inflate)
            }
        } else {
            adapter.addData(
                listDataHelper.buildList(
                    wallPapers,
                ) { bean, flag -> listDataHelper.handleItem(bean, flag) },
            )
        }
        // The check uses the count received, not the built rows. With pageSize 26, receiving 26
        // marks load-more complete and moves page from 1 to 2. Receiving 10 ends load-more and
        // leaves page unchanged.
        if (wallPapers.size < pageSize) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        }
    }

    /**
     * Derives the follow state from the current label text and redraws both follow buttons with
     * it.
     */
    override fun onFollowStateCheck() {
        setFollowState(
            StringDecoder.decode("") != findViewById<TextView>(R.id.detailed_follow_state).text,
        )
    }

    /**
     * 用户点击关注
     */
    @Throws(JSONException::class)
    fun concernClickEvent(v: View) {
        // A second click within 2000 ms of the last accepted one shows a toast and is dropped.
        // Because lastClickTime is not updated on rejection, clicks at 1000 and 2500 reject the
        // second, and one at 3100 passes.
        if (System.currentTimeMillis() - lastClickTime < 2000 && lastClickTime > 0) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            return
        }
        lastClickTime = System.currentTimeMillis()
        // Sends 2 when the label matches the decoded text and 1 otherwise. The label itself
        // changes only through setFollowState.
        presenter.updateConcern(
            tagType,
            if (StringDecoder.decode("") == findViewById<TextView>(R.id.detailed_follow_state).text) {
                2
            } else {
                1
            },
        )
    }

    /**
     * Marking load-more complete leaves it able to retry. Since page is not advanced, the retry
     * requests the same page. Exceptions while stopping the refresh header and load-more are
     * ignored.
     */
    override fun onLoadFailed(code: Int) {
        try {
            this.finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
        // Only a first-page failure hides the overlay and shows the empty view; later failures
        // keep the rows already loaded.
        if (page == 1) {
            WallpaperAppState.hideProgressOverlay(this)
            val inflate =
                LayoutInflater
                    .from(this)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            inflate.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                getEmptyHint()
            adapter.setEmptyView(inflate)
        }
    }

    /**
     * Runs on the main thread and casts every adapter item to WallPaperBean. It patches only the
     * first item whose id matches. The flags are checked in the order collect, like, uncollect,
     * unlike, and the first true one wins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(pa: CollectLikeEvent) {
        // 如果有收藏点赞操作，更新列表数据
        val data = adapter.data
        val size = data.size
        var i = 0
        while (i < size) {
            val wallPaperBean = data[i++] as WallPaperBean
            if (wallPaperBean.id != pa.getWallPaperId()) continue
            if (pa.isCollect()) {
                wallPaperBean.collectNum++
                wallPaperBean.collectStatus = true
            } else if (pa.isLike()) {
                wallPaperBean.likeNum++
                wallPaperBean.likeStatus = true
            } else if (pa.isUncollect()) {
                wallPaperBean.collectNum--
                wallPaperBean.collectStatus = false
            } else if (pa.isUnlike()) {
                wallPaperBean.likeNum--
                wallPaperBean.likeStatus = false
            }
            // The loop stops after the first match, so duplicate ids later in the list are left
            // untouched.
            Tag.logTag("${StringDecoder.decode("")}$wallPaperBean")
            break
        }
    }

    /**
     * Pairs with the register call in initBeforeView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Helpers take the activity as an explicit argument instead of using an instance receiver.
     */
    companion object {
        /**
         * Both the detailed and the simple follow views get the same text and background. One
         * drawable is used when following and the other when not.
         */
        private fun updateFollowState(
            followState: Boolean,
            activity: WallPaperListByTagActivity,
        ) {
            if (followState) {
                activity.findViewById<TextView>(R.id.detailed_follow_state).text =
                    StringDecoder.decode("")
                activity
                    .findViewById<TextView>(R.id.detailed_follow_state)
                    .setBackgroundResource(R.drawable.bg_e6e6e6_c16)
                activity.findViewById<TextView>(R.id.simple_follow_state).text =
                    StringDecoder.decode("")
                activity
                    .findViewById<TextView>(R.id.simple_follow_state)
                    .setBackgroundResource(R.drawable.bg_e6e6e6_c16)
            } else {
                activity.findViewById<TextView>(R.id.detailed_follow_state).text =
                    StringDecoder.decode("")
                activity
                    .findViewById<TextView>(R.id.detailed_follow_state)
                    .setBackgroundResource(R.drawable.bg_fae14d_c16)
                activity.findViewById<TextView>(R.id.simple_follow_state).text =
                    StringDecoder.decode("")
                activity
                    .findViewById<TextView>(R.id.simple_follow_state)
                    .setBackgroundResource(R.drawable.bg_fae14d_c16)
            }
        }

        /**
         * BlurTransformation(25, 3) blurs with radius 25 after downsampling by 3. Any exception
         * during loading is ignored.
         */
        private fun showBlurBackground(
            activity: WallPaperListByTagActivity,
            data: TopicWallPaperBean,
        ) {
            try {
                ImageLoader
                    .with(activity)
                    .load(data.bgImgUrl)
                    .transform(
                        BlurTransformation(
                            25,
                            3,
                        ),
                    ).into(activity.findViewById<ImageView>(R.id.paper_tag_background))
            } catch (e: Exception) {
            }
        }

        /**
         * Logs the click, then opens the detail view with the adapter's whole list and the tapped
         * position. The list is cast to ArrayList<WallPaperBean> without a check, and the tapped
         * item's id is then passed to openWallPaper with 4.
         */
        private fun onItemClick(
            activity: WallPaperListByTagActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int,
        ) {
            EventTracker.logEvent(
                StringDecoder.decode(""),
                EventTracker.createParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    "" + activity.tagId,
                ),
            )

            val dataSource = adapter.data as ArrayList<WallPaperBean>
            /*
             * 同源打开
             * */
            DetailPresenter.start(
                activity,
                PreviewArgs(dataSource, position),
                0,
                PageTag.SUBJECT_DETAIL_LIST,
            )
            WallPaperModuleHelper.openWallPaper(4, dataSource[position].id)
        }

        /**
         * Re-requests the current page, the same path load-more uses.
         */
        private fun onRetry(activity: WallPaperListByTagActivity) {
            activity.initAfterView()
        }

        /**
         * A pull-to-refresh restarts loading from page 1.
         */
        private fun onRefreshRequested(
            activity: WallPaperListByTagActivity,
            ax: RefreshLayout,
        ) {
            activity.resetAndLoad()
        }

        /**
         * intent extra
         */
        @JvmField
        val EXTRA_TAG_TYPE: String = StringDecoder.decode("")

        /**
         * Key for the tag id, read with getStringExtra; EXTRA_TAG_TYPE above is read with
         * getIntExtra, so callers must put an Int and a String respectively.
         */
        @JvmField
        val EXTRA_TAG_ID: String = StringDecoder.decode("")
    }
}
