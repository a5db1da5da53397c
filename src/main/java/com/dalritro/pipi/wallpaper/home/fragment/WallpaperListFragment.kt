/*
 * Shows one category's wallpapers as a paged two-column grid. A category flagged defaultShow also
 * gets a header row of feature shortcuts. The category, page size and tab type must be set with
 * withCategory and withTabType before onFirstCreated, which builds the adapter, header and
 * HomePresenter; initView and initEvent then attach the grid and listeners. loadOnce,
 * pull-to-refresh and load-more all go through requestCategoryData with refreshPending as the page
 * number, and the HomeTabView callbacks performHomeTabListData and showWallpaperError take the
 * results. Collect/like events from EventBus patch matching beans in place, and item clicks open a
 * screen chosen by bean type, each sending a tracking event.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.SearchGuideDialog
import com.dalritro.pipi.wallpaper.decorate.DecorateActivity
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockMainActivity
import com.dalritro.pipi.wallpaper.pet.PetAct
import com.dalritro.pipi.wallpaper.qrcode.list.QRCodeWpListActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityListAct
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import kotlinx.android.synthetic.main.layout_fragment_home_tab.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CollectLikeEvent
import unnamed.EventTracker
import unnamed.ExperimentConfig
import unnamed.HomeLoadMoreView
import unnamed.HomeTabView
import unnamed.PreviewArgs
import unnamed.RecyclerViewHelper
import unnamed.StringDecoder
import unnamed.WallpaperAppState

/**
 * Acts as the HomeTabView handed to HomePresenter, so the presenter's page results come back
 * through the overrides below.
 */
class WallpaperListFragment : BaseFragment(), HomeTabView {
    /**
     * Assigned only in onFirstCreated; it is lateinit, so reading it before then throws instead of
     * returning null.
     */
    lateinit var listAdapter: WallPaperListAdapter

    /**
     * Set through withTabType and passed to the adapter and presenter; 0 and 1 pick the tracking
     * module name, any other value gives an empty one, and only 0 allows the delayed header
     * refresh.
     */
    var tabType = 0

    /**
     * While null, requestCategoryData returns at once and no page is ever requested.
     */
    private var currentCategory: CategoryBean?=null

    /**
     * Backing list handed to the adapter constructor; later page data reaches the adapter through
     * setList and addData.
     */
    private val wallpaperList = ArrayList<WallPaperBean>()

    /** 当前请求的页码，从 1 开始 */
    var refreshPending = 1
    /**
     * Used as the request size, as the load-more preload count and as the "full page" threshold in
     * performHomeTabListData; withCategory sets it to 10 for defaultShow categories and 26 for any
     * other category.
     */
    var pageSize = 26

    /**
     * Turns each raw page into the adapter list with ad placeholder beans; resetCycle is called
     * before every first page so placement starts over.
     */
    val listDataHelper = ListDataHelper()
    lateinit var presenter: HomePresenter

    /**
     * Net vertical scroll since the last back-to-top tap, compared with twice contentHeight to
     * show or hide the top button.
     */
    var scrollY = 0

    /**
     * Adds every dy like scrollY, but the back-to-top tap does not reset it.
     */
    var scrollTotal = 0

    /**
     * Root view height, read after layout by the post in onFirstCreated; it is 0 until then, so
     * any downward scroll at that point shows the top button.
     */
    var contentHeight = 0

    var accumulatedOffset = 0

    val popSearchDialogDis: Int by lazy {
        0
    }
    /**
     * Starts true and is cleared inside the delayed refresh, so setFirstLoadHeader schedules that
     * refresh at most once per fragment instance.
     */
    private var autoRefresh = true
    /**
     * Main-thread handler for the delayed header refresh; its queue is cleared in
     * setFirstLoadHeader and onDestroyView.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Created on first access; if the fragment has no context at that moment the lazy value is
     * null and stays null.
     */
    val searchGuideDialog by lazy {
        context?.let {
            SearchGuideDialog(it)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime, not just the view's, so events can arrive
        // before onFirstCreated or after the view is destroyed.
        EventBus.getDefault().register(this)
    }



    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops a pending delayed refresh so it cannot run once the list view is gone.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 同步列表中对应壁纸的收藏、点赞状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(pa: CollectLikeEvent) {
        // Relies on listAdapter already being assigned; beans are matched by id and only the first
        // match is changed.
        val adapterBeans = listAdapter.data as ArrayList<WallPaperBean>
        for (bean in adapterBeans) {
            if (bean.id == pa.id()) {
                // The flags are checked in this order and only the first true one applies, moving
                // one count by exactly 1. The adapter is not notified, so the change shows when
                // rows are rebound, for example by the notifyDataSetChanged in logFragment.
                if (pa.isCollected()) {
                    bean.collectNum = bean.collectNum + 1
                    bean.collectStatus = true
                } else if (pa.isLiked()) {
                    bean.likeNum = bean.likeNum + 1
                    bean.likeStatus = true
                } else if (pa.isCancelCollect()) {
                    bean.collectNum = bean.collectNum - 1
                    bean.collectStatus = false
                } else if (pa.isCancelLike()) {
                    bean.likeNum = bean.likeNum - 1
                    bean.likeStatus = false
                }
                Tag.log(StringDecoder.decode("") + bean)
                break
            }
        }

    }



    override fun onFirstCreated() {
        super.onFirstCreated()
        // The adapter starts empty because it is built over wallpaperList before any page loads;
        // tabType must already be set here.
        listAdapter = WallPaperListAdapter(requireActivity(), wallpaperList, false, tabType)
        // Adapter style 1 uses the 33009/33010 ad slot pair for header and footer; any other style
        // uses 33001/33002.
        listAdapter.headerAdSlot = if (listAdapter.getStyle() == 1) AdTag.AD_33009 else AdTag.AD_33001
        listAdapter.footerAdSlot = if (listAdapter.getStyle() == 1) AdTag.AD_33010 else AdTag.AD_33002
        listAdapter.loadMoreModule.loadMoreView = HomeLoadMoreView(requireContext())
        // Preloading a full page's worth of items means the next page is requested well before the
        // user reaches the bottom.
        listAdapter.loadMoreModule.preLoadNumber = pageSize
        // Reads currentCategory, so withCategory has to come before onFirstCreated for the header
        // to appear.
        addHeaderView()
        presenter = HomePresenter(this)
        // Posted so the height is read after the root view has been laid out; a null root leaves
        // it 0.
        rootView?.post { contentHeight = rootView?.height ?: 0 }
    }

    /** 默认展示的分类且处于第一个 Tab 时为 true */
    private fun shouldShowHeader(): Boolean {
        // Stricter than addHeaderView, which adds the header on any tab: the header is added for
        // every defaultShow category, but the delayed refresh runs only on tab 0.
        return currentCategory?.defaultShow == true && tabType == 0
    }


    /**
     * 默认展示的分类在列表顶部添加功能入口的 Header
     */
    private fun addHeaderView() {
        // Runs once from onFirstCreated, so a category changed later through setCurrentCategory
        // does not add or remove the header.
        if (currentCategory?.defaultShow == true) {
            val headerView = LayoutInflater.from(requireContext()).inflate(R.layout.header_home_wallpaper_list, null)
            // The transparent-wallpaper entry is hidden when WallpaperAppState.isAdAllowed() is
            // true and shown otherwise.
            headerView.findViewById<RelativeLayout>(R.id.rlHomeTransparent).setVisibility(if (WallpaperAppState.isAdAllowed()) View.GONE else View.VISIBLE)
            headerView.bindHeaderClicks()
            listAdapter.addHeaderView(headerView)

        }

    }

    /**
     * 绑定 Header 中各入口的点击事件
     */
    private fun View.bindHeaderClicks() {
        findViewById<ImageView>(R.id.imgHomeTextLock).setOnClickListener { openTextLock(it) }
        findViewById<ImageView>(R.id.imgHomeDesktopIsland).setOnClickListener { openDesktopIsland(it) }
        findViewById<ImageView>(R.id.imgHomeBell).setOnClickListener { openWebView(it) }

        // The bell entry's container is hidden when the experiment group equals either of two
        // decoded group names; clicks are still bound to its image.
        if (ExperimentConfig.currentGroup() == StringDecoder.decode("") || ExperimentConfig.currentGroup() == StringDecoder.decode("")) {
            findViewById<RelativeLayout>(R.id.rl_bell).setVisibility(View.GONE)
        }

        findViewById<ImageView>(R.id.imgHomeVideoCommunity).setOnClickListener { openVideoCommunity(it) }
        findViewById<ImageView>(R.id.imgHomeTransparent).setOnClickListener { openTransparent(it) }
        findViewById<ImageView>(R.id.imgHomeDecorate).setOnClickListener { openDecorate(it) }
        findViewById<ImageView>(R.id.imgHomePet).setOnClickListener { openPet(it) }
        findViewById<ImageView>(R.id.imgHomeSubject).setOnClickListener { openHotSubject(it) }
        findViewById<ImageView>(R.id.imgHomeAvatar).setOnClickListener { openAvatar(it) }
        findViewById<ImageView>(R.id.imgHomeRecommend).setOnClickListener { openDayRecommend(it) }

        // This tracking event is sent when the header is bound, once per header, not when any
        // entry is tapped.
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(action = StringDecoder.decode(""), from = StringDecoder.decode(""), causedBy = StringDecoder.decode(""), elemtType = StringDecoder.decode("")))
        findViewById<ImageView>(R.id.imgHomeQRCode).setOnClickListener { openQRCode(it) }
    }

    /**
     * Each header entry follows the same pattern: send one tracking event, then start its screen.
     */
    private fun openVideoCommunity(view: View) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(action = StringDecoder.decode(""), from = StringDecoder.decode(""), causedBy = StringDecoder.decode(""), elemtType = StringDecoder.decode("")))
        startActivity(Intent(requireContext(), VideoCommunityListAct::class.java))
    }

    private fun openDesktopIsland(view: View) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(action = StringDecoder.decode(""), from = StringDecoder.decode(""), causedBy = StringDecoder.decode(""), elemtType = StringDecoder.decode("")))
        DesktopIslandMainActivity.startPlain(requireContext())
    }

    private fun openTextLock(view: View) {
        val eventName = StringDecoder.decode("")
        val action = StringDecoder.decode("")
        val from = StringDecoder.decode("")
        val causedBy = StringDecoder.decode("")
        val elemtType = StringDecoder.decode("")
        // Module name follows tabType: 0 and 1 map to their own decoded names, and any other tab
        // sends an empty string.
        val moduleName = when (tabType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }
        EventTracker.track(eventName, EventTracker.buildEvent(action = action, from = from, causedBy = causedBy, elemtType = elemtType, moduleName = moduleName))
        startActivity(Intent(requireContext(), TextLockMainActivity::class.java))
    }

    private fun openTransparent(view: View) {
        val eventName = StringDecoder.decode("")
        val action = StringDecoder.decode("")
        val from = StringDecoder.decode("")
        val causedBy = StringDecoder.decode("")
        val elemtType = StringDecoder.decode("")
        val moduleName = when (tabType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }
        EventTracker.track(eventName, EventTracker.buildEvent(action = action, from = from, causedBy = causedBy, elemtType = elemtType, moduleName = moduleName))
        startActivity(Intent(requireContext(), TransparentActivity::class.java))
    }

    private fun openDecorate(view: View) {
        val eventName = StringDecoder.decode("")
        val action = StringDecoder.decode("")
        val from = StringDecoder.decode("")
        val causedBy = StringDecoder.decode("")
        val elemtType = StringDecoder.decode("")
        val moduleName = when (tabType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }
        EventTracker.track(eventName, EventTracker.buildEvent(action = action, from = from, causedBy = causedBy, elemtType = elemtType, moduleName = moduleName))
        startActivity(Intent(requireContext(), DecorateActivity::class.java))
    }

    private fun openPet(view: View) {
        val eventName = StringDecoder.decode("")
        val action = StringDecoder.decode("")
        val from = StringDecoder.decode("")
        val causedBy = StringDecoder.decode("")
        val elemtType = StringDecoder.decode("")
        val moduleName = when (tabType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }
        EventTracker.track(eventName, EventTracker.buildEvent(action = action, from = from, causedBy = causedBy, elemtType = elemtType, moduleName = moduleName))
        startActivity(Intent(requireContext(), PetAct::class.java))
    }

    private fun openHotSubject(view: View) {
        val eventName = StringDecoder.decode("")
        val action = StringDecoder.decode("")
        val from = StringDecoder.decode("")
        val causedBy = StringDecoder.decode("")
        val elemtType = StringDecoder.decode("")
        val moduleName = when (tabType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }
        EventTracker.track(eventName, EventTracker.buildEvent(action = action, from = from, causedBy = causedBy, elemtType = elemtType, moduleName = moduleName))
        startActivity(Intent(requireContext(), HotSubjectWallpaperListAct::class.java))
    }

    private fun openAvatar(view: View) {
        val eventName = StringDecoder.decode("")
        val action = StringDecoder.decode("")
        val from = StringDecoder.decode("")
        val causedBy = StringDecoder.decode("")
        val elemtType = StringDecoder.decode("")
        val moduleName = when (tabType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }
        EventTracker.track(eventName, EventTracker.buildEvent(
            action = action, from = from, causedBy = causedBy, elemtType = elemtType, moduleName = moduleName)
        )
        startActivity(Intent(requireContext(), AvatarAct::class.java))
    }

    private fun openDayRecommend(view: View) {
        val eventName = StringDecoder.decode("")
        val action = StringDecoder.decode("")
        val from = StringDecoder.decode("")
        val causedBy = StringDecoder.decode("")
        val elemtType = StringDecoder.decode("")
        val moduleName = when (tabType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }
        EventTracker.track(eventName, EventTracker.buildEvent(action = action, from = from, causedBy = causedBy, elemtType = elemtType, moduleName = moduleName))
        DayRecommendActivity.start(requireContext())
    }


    private fun openWebView(view: View) {
        val eventName = StringDecoder.decode("")
        val action = StringDecoder.decode("")
        val from = StringDecoder.decode("")
        val causedBy = StringDecoder.decode("")
        val elemtType = StringDecoder.decode("")
        val moduleName = when (tabType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }
        EventTracker.track(eventName, EventTracker.buildEvent(action = action, from = from, causedBy = causedBy, elemtType = elemtType, moduleName = moduleName))
        WebViewActivity.start(requireContext())
    }

    private fun openQRCode(view: View) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(action = StringDecoder.decode(""), from = StringDecoder.decode(""), causedBy = StringDecoder.decode(""), elemtType = StringDecoder.decode("")))
        QRCodeWpListActivity.start(requireContext())
    }

    override fun initView() {
        super.initView()
        // Pull-to-refresh uses the classic header; its listener is attached in initEvent.
        srlHomeTab.setRefreshHeader(ClassicsHeader(getContext()))

        // 两列网格，横幅广告占满一行
        val gridlayoutManager = GridLayoutManager(requireContext(), 2)
        gridlayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

            // Works out columns per adapter position: header rows come first, so their count is
            // subtracted to index into data. Positions past the data, such as the load-more row,
            // return 0. Ad placeholder types 9 and 10 span both columns and every other bean spans
            // one. Example: with one header, position 5 reads data[4], and if that bean has type 9
            // it fills the whole row.
            override fun getSpanSize(position: Int): Int {
                // 位置需要减去header的数量
                val index: Int = position - listAdapter.headerLayoutCount
                if (index >= listAdapter.data.size) {
                    return 0
                }
                // A non-bean entry gives 0 through the safe cast instead of throwing.
                val bean: WallPaperBean? = listAdapter.data[index] as? WallPaperBean
                return if (bean == null) {
                    0
                } else {
                    if (bean.type == 9 || bean.type == 10) {
                        2
                    } else {
                        1
                    }
                }
            }
        }
        listHomeTab.layoutManager = gridlayoutManager
        listHomeTab.adapter = listAdapter


    }

    override fun initEvent() {
        super.initEvent()
        initClick()
        // A pull always restarts from page 1 through onRefreshEvent.
        srlHomeTab.setOnRefreshListener {
            onRefreshEvent()
        }
        RecyclerViewHelper.bind(listHomeTab)
        listHomeTab.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Each time scrolling stops, a scroll event with the category name is sent first;
                // the end-of-list event below needs the extra checks.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val s = StringDecoder.decode("")
                    val s1 = StringDecoder.decode("")
                    val s2 = StringDecoder.decode("")
                    val s3 = StringDecoder.decode("")
                    val elementContent: String = getCurrentCategory()?.name ?: ""
                    val moduleName = when (tabType) {
                        0 -> StringDecoder.decode("")
                        1 -> StringDecoder.decode("")
                        else -> ""
                    }
                    EventTracker.track(s, EventTracker.buildEvent(action = s1, from = s2, elemtType = s3, elementContent = elementContent, moduleName = moduleName))
                    // The synthetic view can be null once the view is destroyed, so the listener
                    // returns early then.
                    val recyclerList = listHomeTab ?: return
                    // The manager set in initView is a GridLayoutManager, a LinearLayoutManager
                    // subclass, so this cast holds.
                    val linearLayoutManager: LinearLayoutManager = recyclerList.layoutManager as GridLayoutManager
                    // itemCount includes header and load-more rows, so this is true only when the
                    // very last row, usually the load-more footer, is fully visible.
                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.itemCount - 1) {
                        // End status is set by loadMoreEnd after a short page, so this event fires
                        // only once the last page has loaded.
                        if (listAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            // 已滑到底且没有更多数据
                            val s4 = StringDecoder.decode("")
                            val s5 = StringDecoder.decode("")
                            val s6 = StringDecoder.decode("")
                            val s7 = StringDecoder.decode("")
                            val s8 = StringDecoder.decode("")
                            val elementContent1: String = getCurrentCategory()?.name ?: ""
                            val moduleName1 = when (tabType) {
                                0 -> StringDecoder.decode("")
                                1 -> StringDecoder.decode("")
                                else -> ""
                            }
                            EventTracker.track(s4, EventTracker.buildEvent(action = s5, from = s6, causedBy = s7, elemtType = s8, elementContent = elementContent1, moduleName = moduleName1))
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is negative when scrolling up, so scrollY tracks net offset rather than total
                // distance.
                scrollY += dy
                scrollTotal += dy

                // 滑过两屏高度后显示回到顶部按钮
                if (scrollY > contentHeight * 2) {
                    imgHomeListTop?.setVisibility(View.VISIBLE)
                } else {
                    imgHomeListTop?.setVisibility(View.GONE)
                }
            }
        })

        imgHomeListTop.setOnClickListener {
            // Reset here because the jump to position 0 makes the stored offset stale; the button
            // is hidden at once instead of waiting for a scroll callback.
            scrollY = 0
            listHomeTab.scrollToPosition(0)
            imgHomeListTop?.setVisibility(View.GONE)
        }
    }


    override fun loadOnce() {
        super.loadOnce()
        // The first load is the same path as a pull: page 1 replaces any list content.
        onRefreshEvent()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab
    }

    /**
     * 只保留图片、动图、视频类型的数据，并算出点击项在其中的位置
     */
    private fun buildPreviewList(data: java.util.ArrayList<WallPaperBean>, position: Int): PreviewArgs {
        // Temporarily flags the clicked bean, keeps only types 0, 1 and 2 in their order, and
        // finds the flag's index in that subset. The flag is cleared before returning, and a
        // missing index falls back to 0. Example: types [0, 9, 1, 6, 2] with position 2 give a
        // filtered list of three beans and newPosition 1.
        val startIndex = data[position]
        startIndex.isClick = true
        var newPosition = 0
        val fliterData = java.util.ArrayList<WallPaperBean>()
        data.forEach {
            if (it.type == 0 || it.type == 1 || it.type == 2) {
                fliterData.add(it)
            }
        }

        newPosition = fliterData.indexOfFirst { it.isClick }

        if (newPosition < 0) {
            newPosition = 0
        }
        startIndex.isClick = false
        return PreviewArgs(fliterData, newPosition)

    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Taps on the same view within 1000 ms are ignored.
        if (!DebouncingUtils.isValid(view, 1000)) return
        val data: ArrayList<WallPaperBean> = adapter.data as ArrayList<WallPaperBean>
        val item: WallPaperBean = data[position] as WallPaperBean
        // Routes by bean type; any type not listed, including the ad placeholders 9 and 10, does
        // nothing on tap.
        when (item.type) {
            0, 1, 2 -> {
                val previewArgs = buildPreviewList(data, position)
                val s = StringDecoder.decode("")
                val s1 = StringDecoder.decode("")
                val s2 = StringDecoder.decode("")
                val s3 = StringDecoder.decode("")
                val elemtType = StringDecoder.decode("")
                val elementContent: String = currentCategory?.name ?: ""
                val elementName: String = item.id.toString()

                val s5 = when (tabType) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
                EventTracker.track(s, EventTracker.buildEvent(action = s1, from = s2, causedBy = s3, elemtType = elemtType, elementContent = elementContent, elementName = elementName, moduleName = s5))
                // The detail screen gets the filtered preview list, so swiping there skips ads,
                // tags and other non-wallpaper cells.
                DetailPresenter.start(requireContext(), previewArgs, 0, PageTag.MAIN, currentCategory, tabType)
                // Records event 4 against the clicked bean's id after the detail screen has been
                // started.
                WallPaperModuleHelper.recordEvent(4, (data[position] as WallPaperBean).id)
            }

            5 -> {
                EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(action = StringDecoder.decode(""), from = StringDecoder.decode(""), causedBy = StringDecoder.decode(""), elemtType = StringDecoder.decode("")))
                DayRecommendActivity.start(requireContext())
            }
            11 -> {
                // Type 11 items are rebuilt as a TouchWallpaperBean with a string id, carrying
                // over the name, preview image and image group.
                val touchWallpaperBean = TouchWallpaperBean()
                touchWallpaperBean.id = item.id.toString()
                touchWallpaperBean.wallpaperName = item.wallpaperName
                touchWallpaperBean.previewImage = item.previewImage
                touchWallpaperBean.imageGroup = item.imageGroup
                TouchWallpaperDetailAct.start(requireContext(), touchWallpaperBean, true, PageTag.HOME_DYNAMIC_TAB)
            }
            6 -> {
                val s = StringDecoder.decode("")
                val s1 = StringDecoder.decode("")
                val s2 = StringDecoder.decode("")
                val s3 = StringDecoder.decode("")
                val s4 = StringDecoder.decode("")
                val elementContent = item.tagName.toString()
                val s5 = if (tabType == 0)
                    StringDecoder.decode("")
                else if (tabType == 1)
                    StringDecoder.decode("")
                else ""
                EventTracker.track(s, EventTracker.buildEvent(action = s1, from = s2, causedBy = s3, elemtType = s4, elementContent = elementContent, moduleName = s5))
                val tagIntent = Intent(requireContext(), WallPaperListByTagActivity::class.java)
                // The tag screen receives the tag's id and name under decoded extra keys.
                tagIntent.putExtra(StringDecoder.decode(""), item.id)
                tagIntent.putExtra(StringDecoder.decode(""), item.tagName)
                startActivity(tagIntent)
            }
            12 -> {
                EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(action = StringDecoder.decode(""), from = StringDecoder.decode(""), causedBy = StringDecoder.decode(""), elemtType = StringDecoder.decode("")))
                QRCodeWpListActivity.start(requireContext())
            }
        }


    }

    override fun onDayRecommendLoaded(info: HomeDayRecommendInfo) {
    }


    /**
     * 第一页替换列表数据，之后的页追加到列表末尾
     */
    override fun performHomeTabListData(wallpaperBeans: ArrayList<WallPaperBean>) {
        // refreshPending 1 marks a first page. It stops the refresh spinner, restarts ad placement
        // and replaces the whole list. Later pages are converted the same way and appended.
        if (refreshPending == 1) {
            finishRefreshSafely()
            listDataHelper.resetCycle()
            // The first lambda passes change notifications back to listDataHelper. The second
            // supplies the placeholder for each ad type: 9 for the fixed banner, 10 for the N21
            // banner, and a default bean otherwise. These types are the ones getSpanSize widens.
            val changeData2AdList = listDataHelper.changeData2AdList(wallpaperBeans, { bean: WallPaperBean, adType: ListDataHelper.ListAdType -> listDataHelper.notifyItemChanged(bean, adType) }, {
                return@changeData2AdList when (it) {
                    ListDataHelper.ListAdType.BANNER_FIXED_AD -> {
                        WallPaperBean(9)
                    }

                    ListDataHelper.ListAdType.BANNER_N21_AD -> {
                        WallPaperBean(10)

                    }

                    else -> WallPaperBean()
                }
            })

            // Only an empty first page installs the empty view; failures such as requireContext
            // throwing on a detached fragment are swallowed.
            if (wallpaperBeans.size == 0) {
                try {
                    val inflate: View = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    inflate.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                    listAdapter.setEmptyView(inflate)
                } catch (e: Exception) {
                }
            }
            listAdapter.setList(changeData2AdList)
            // setList runs first, so the delayed refresh rebinds the new page.
            if (shouldShowHeader()) {
                setFirstLoadHeader()
            }

        } else {
            listAdapter.addData(
                listDataHelper.changeData2AdList(wallpaperBeans,
                    { bean: WallPaperBean, adType: ListDataHelper.ListAdType -> listDataHelper.notifyItemChanged(bean, adType) },
                    {
                        return@changeData2AdList when (it) {
                            ListDataHelper.ListAdType.BANNER_FIXED_AD -> {
                                WallPaperBean(9)
                            }

                            ListDataHelper.ListAdType.BANNER_N21_AD -> {
                                WallPaperBean(10)
                            }

                            else -> WallPaperBean()
                        }
                    })
            )
        }
        // The count comes from the raw page, not the list with ads. Example: with pageSize 26, a
        // 26-item page completes load-more and advances refreshPending to 2. A 12-item page calls
        // loadMoreEnd and leaves the page number unchanged.
        if (wallpaperBeans.size >= pageSize) {
            listAdapter.loadMoreModule.loadMoreComplete()
            refreshPending++
        } else {
            listAdapter.loadMoreModule.loadMoreEnd()
        }

    }

    /**
     * 2 秒后关闭自动刷新并刷新一次列表
     */
    private fun setFirstLoadHeader() {
        // Clearing first keeps at most one delayed refresh queued, and nothing is queued once
        // autoRefresh is false.
        handler.removeCallbacksAndMessages(null)
        if (autoRefresh) {
            handler.postDelayed({
                // Posted to the list view, which is null if the view is gone, and run 2000 ms
                // after the first page is set.
                listHomeTab?.post {
                    autoRefresh = false
                    listAdapter.notifyDataSetChanged()
                }
            }, 2000)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun logFragment() {
        super.logFragment()
        try {
            listAdapter.notifyDataSetChanged()
        } catch (e: Exception) {

        }
    }

    override fun showWallpaperError(code: Int) {
        val eventName = StringDecoder.decode("")
        val action = StringDecoder.decode("")
        val from = StringDecoder.decode("")
        val causedBy = StringDecoder.decode("")
        val elemtType = StringDecoder.decode("")
        // A null category turns into the text "null" here rather than an empty string.
        val elementContent = currentCategory?.name.toString()
        val moduleName = when (tabType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }
        EventTracker.track(eventName, EventTracker.buildEvent(action = action, from = from, causedBy = causedBy, elemtType = elemtType, elementContent = elementContent, moduleName = moduleName))
        // refreshPending is not changed on error, so a later load-more or pull asks for the same
        // page again.
        try {
            finishRefreshSafely()
            listAdapter.loadMoreModule.loadMoreFail()
        } catch (e: Exception) {
        }
    }

    /**
     * Called on every first page and every error, even when no pull is in progress; exceptions
     * such as a missing view are ignored.
     */
    private fun finishRefreshSafely() {
        try {
            srlHomeTab.finishRefresh()
        } catch (e: Exception) {
        }
    }

    fun getCurrentCategory(): CategoryBean? {
        return currentCategory
    }

    fun setCurrentCategory(currentCategory: CategoryBean?) {
        this.currentCategory = currentCategory
    }

    /**
     * Builder step used before the fragment is created. Unlike setCurrentCategory, it also sets
     * pageSize, which onFirstCreated copies into the preload count.
     */
    fun withCategory(category: CategoryBean?): WallpaperListFragment {
        currentCategory = category
        pageSize = if (category?.defaultShow == true) 10 else 26
        return this
    }

    /**
     * Builder step; set the tab before onFirstCreated, because the adapter receives tabType when
     * it is built.
     */
    fun withTabType(type: Int): WallpaperListFragment {
        tabType = type
        return this
    }

    private fun initClick() {
        listAdapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
        // Load-more reuses refreshPending, which performHomeTabListData already advanced after the
        // last full page.
        listAdapter.loadMoreModule.setOnLoadMoreListener { requestCategoryData() }
    }

    /**
     * 从第一页重新加载
     */
    private fun onRefreshEvent() {
        // Resets to page 1 so the next result replaces the list instead of being appended.
        refreshPending = 1
        requestCategoryData()
    }

    /**
     * 加载Tab数据
     */
    private fun requestCategoryData() {
        val category = currentCategory ?: return
        // Sends category id, page number, page size, tab type and category name; results arrive
        // through performHomeTabListData or showWallpaperError.
        presenter.loadWallPapersFilter(
            category.id,
            refreshPending,
            pageSize,
            tabType,
            getCurrentCategory()?.name
        )
    }
}
