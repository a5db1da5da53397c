/*
 * Shows one category's wallpapers as a paged grid with pull-to-refresh, load-more and a
 * back-to-top button, and opens the detail screen or a tag list when an item is tapped. The first
 * load, load-more and refresh all go through loadHomeList, which asks HomePresenter for page
 * pageNumber. The presenter answers through the HomeTabView callbacks: performHomeTabListData
 * replaces or appends adapter data and moves pageNumber forward, and showWallpaperError stops the
 * spinners. The adapter and presenter are lateinit and created in onFirstCreated, so the view
 * setup and load paths depend on it running first. An EventBus subscription held from onCreate to
 * onDestroy updates collect and like state on loaded items.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.brimelor.wallpaper.base.DeviceInformation
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.talratra.guang.pack.view.RoundImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Callback4
import unnamed.CollectLikeEvent
import unnamed.ExperimentConfig
import unnamed.EventTracker
import unnamed.HomeLoadMoreView
import unnamed.HomeTabView
import unnamed.MediaType2
import unnamed.NavigationRouter
import unnamed.NewUserGiftFacade
import unnamed.PreviewArgs
import unnamed.StringDecoder
import unnamed.AccountState

class NatureHomeItemFragment : BaseFragment(), HomeTabView {

    /**
     * Sent with every list request and to the detail screen; in requestPermissionAndMake, 0 opens
     * the video picker and 1 the picture picker.
     */
    var selectedType: Int = 0
    var category: CategoryBean? = null
    /**
     * Handed to the adapter in onFirstCreated; adapter.data is later cast back to
     * ArrayList<WallPaperBean> in handleItemClick and onMessageEvent.
     */
    private val wallPaperList = ArrayList<WallPaperBean>()
    lateinit var adapter: BaseQuickAdapter<WallPaperBean, BaseViewHolder>
    /**
     * Page number, starting at 1, of the next request; refresh sets it back to 1 and it goes up
     * only after a full page arrives.
     */
    var pageNumber = 1
    /**
     * Also used as the load-more preload count and as the full-page test that decides whether more
     * pages exist.
     */
    var pageSize = 26
    lateinit var presenter: HomePresenter
    var listHelper = ListDataHelper()

    /**
     * Returns this so the setters can be chained when the fragment is built.
     */
    fun withSelectedType(type: Int): NatureHomeItemFragment {
        selectedType = type
        return this
    }

    fun withCategory(category: CategoryBean?): NatureHomeItemFragment {
        this.category = category
        return this
    }

    override fun getLayoutId(): Int = R.layout.layout_fragment_home_tab_nature

    override fun onFirstCreated() {
        super.onFirstCreated()
        adapter = NatureWallPaperListC2Adapter(requireActivity(), wallPaperList)
        adapter.loadMoreModule.loadMoreView = HomeLoadMoreView(requireContext())
        // Load-more fires while this many items still lie past the visible end, so the next page
        // is asked for about one page ahead of the user.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        // post runs after layout, when the root view has a measured height; until then rootHeight
        // is 0 and any downward scroll shows the back-to-top button.
        view?.findViewById<ConstraintLayout>(R.id.rootView)?.post {
            rootHeight = view?.findViewById<ViewGroup>(R.id.rootView)?.height ?: 0
        }
    }

    override fun loadOnce() {
        super.loadOnce()
        // First request, made with pageNumber 1.
        loadHomeList()
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setRefreshHeader(
            ClassicsHeader(context)
        )
        // Column count comes from the experiment group; see getSpanCount.
        val layoutManager = GridLayoutManager(context, getSpanCount())
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).adapter = adapter
        // Added only after the adapter is attached, and only when addHeaderView's two checks pass.
        addHeaderView()
    }

    override fun initEvent() {
        super.initEvent()
        // Pull-to-refresh starts again from page 1; the spinner is stopped in
        // performHomeTabListData or showWallpaperError.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setOnRefreshListener {
            resetAndLoad()
        }
        NewUserGiftFacade
            .bindRecyclerView(requireView().findViewById<RecyclerView>(R.id.listHomeTab));
        requireView().findViewById<RecyclerView>(R.id.listHomeTab)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // dy is positive when scrolling down, so scrollY holds the net distance since
                    // the last tap on the top button; totalScrollY is never reset here.
                    scrollY += dy
                    totalScrollY += dy
                    // Example: with rootHeight 1600 the button shows once the net scroll goes past
                    // 3200 px and hides again below that.
                    if (scrollY > rootHeight * 2) {
                        requireView().findViewById<ImageView>(R.id.imgHomeListTop)?.visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<ImageView>(R.id.imgHomeListTop)?.visibility =
                            View.GONE
                    }
                }
            })
        requireView().findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            // Resetting the counter to match the jump to the top means the button only reappears
            // after another two root heights of scrolling.
            scrollY = 0
            requireView().findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)
            requireView().findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
        }
    }

    var scrollY = 0;
    var totalScrollY = 0;
    var rootHeight = 0

    override fun onFirstViewReady() {
        super.onFirstViewReady()
        adapter.setOnItemClickListener(::handleItemClick)
        // Load-more asks for the current pageNumber, which performHomeTabListData has already
        // moved past the last full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadHomeList()
        }
    }

    override fun performHomeTabListData(list: java.util.ArrayList<WallPaperBean>) {
        // Page 1 means a first load or a refresh, so the data is replaced and the refresh spinner
        // is stopped.
        if (pageNumber == 1) {
            finishRefresh()
            listHelper.清楚数据()
            // buildListData turns the raw page into display items, and the lambda passes each bean
            // and its adType to listHelper.bindAdType.
            adapter.setList(listHelper.buildListData(list) { bean, adType ->
                listHelper.bindAdType(bean, adType)
            })
            // The empty view is set only when the first page itself is empty.
            if (list.size == 0) {
                try {
                    val v = LayoutInflater.from(requireContext())
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    v.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                        StringDecoder.decode("")
                    adapter.setEmptyView(v)
                } catch (e: Exception) {
                }
            }
        } else {
            // Later pages are built the same way and appended.
            adapter.addData(listHelper.buildListData(list) { bean, adType ->
                listHelper.bindAdType(bean, adType)
            })
        }
        // Example: 26 items marks load-more complete and moves pageNumber from 1 to 2; 10 items
        // calls loadMoreEnd, so no further page is asked for.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageNumber++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onDayRecommendLoaded(info: HomeDayRecommendInfo) {
    }

    /**
     * Stops both spinners; pageNumber is unchanged, so the next refresh or load-more asks for the
     * same page again.
     */
    override fun showWallpaperError(code: Int) {
        try {
            finishRefresh()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
    }

    private fun loadHomeList() {
        // With no category set, no request is made.
        category?.let {
            presenter.loadWallPapersFilter(
                it.id,
                pageNumber,
                pageSize,
                selectedType,
                category?.name
            )
        }
    }

    private fun addHeaderView() {
        // The header is shown only when the account state and the category name both equal
        // particular decoded values.
        if (AccountState.getState() != StringDecoder.decode("")) {
            return
        }
        if (category?.name != StringDecoder.decode("")) {
            return
        }
        // Tapping the header image asks for storage read/write permission and then opens a media
        // picker.
        val v = LayoutInflater.from(requireContext()).inflate(R.layout.nature_header_home_list, null)
        v.findViewById<RoundImageView>(R.id.imgHeader)
            .setOnClickListener {
                requestPermissionAndMake()
            }
        adapter.addHeaderView(v)
    }

    private fun requestPermissionAndMake() {
        PermissionHelper.requestRwPermission(requireActivity(), object :
            PermissionHelper.PermissionCallback {
            override fun onDenied() {

            }

            // selectedType picks the picker: 0 video, 1 picture; any other value opens nothing.
            override fun onGranted() {
                // Forwards the picked media type, target activity and media list to
                // startMakeActivity.
                val callBack = object : Callback4<NavigationRouter.NavigationEvent> {
                    override fun call(event: NavigationRouter.NavigationEvent) {
                        startMakeActivity(
                            event.getMediaType(),
                            event.getTargetClass(),
                            event.getMediaList()
                        )
                    }
                }
                if (selectedType == 0) {
                    NavigationRouter.pickVideo(
                        StringDecoder.decode(""),
                        requireActivity(),
                        MakeVideoActivity::class.java,
                        callBack
                    )
                } else if (selectedType == 1) {
                    NavigationRouter.pickPicture(
                        StringDecoder.decode(""),
                        requireActivity(),
                        MakePictureActivity::class.java,
                        callBack
                    )
                }

            }
        })
    }

    private fun shouldShowHeader(): Boolean {
        return category?.defaultShow == true && selectedType == 0
    }

    private fun handleItemClick(quickAdapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        // Taps on the same view less than 1000 ms apart are ignored.
        if (!DebouncingUtils.isValid(v, 1000)) {
            return
        }
        val list = quickAdapter.data as ArrayList<WallPaperBean>
        val item = list[position];
        // Types 0, 1 and 2 open the detail screen, 6 opens the tag list, and any other type does
        // nothing.
        when (item.type) {
            0, 1, 2 -> {
                // The detail screen gets only wallpaper items, with the position moved to match.
                val v = buildDetailData(list, position)
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(if (selectedType == 0) "" else ""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        category?.name ?: ""
                    )
                )
                // Starts the detail screen for the main page, passing this tab's category and
                // type.
                DetailPresenter.start(
                    requireContext(),
                    v,
                    pageTag = PageTag.MAIN,
                    category = category,
                    type = selectedType
                )
                WallPaperModuleHelper.reportWallpaperEvent(
                    4,
                    list[position].id
                )
            }

            6 -> {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        item.tagName.toString(),
                        contentType = if (selectedType == 0) StringDecoder.decode("") else if (selectedType == 1) StringDecoder.decode("") else "",
                    )
                )

                // The tag list screen is passed the item's id and tagName as extras.
                val intent = Intent(requireContext(), WallPaperListByTagActivity::class.java)
                intent.putExtra(StringDecoder.decode(""), item.id)
                intent.putExtra(StringDecoder.decode(""), item.tagName)
                startActivity(intent)
            }
        }
    }

    // Keeps only wallpaper items (types 0, 1, 2) and finds the clicked item's position among them
    private fun buildDetailData(list: java.util.ArrayList<WallPaperBean>, position: Int): PreviewArgs {
        val item = list[position]
        val finalList = java.util.ArrayList<WallPaperBean>()
        list.forEach {
            when (it.type) {
                0,1,2->{
                    finalList.add(it)
                }
            }
        }
        // Example: for [w0, tag, w1, w2] and position 3, finalList is [w0, w1, w2] and
        // finalPosition becomes 2; if ids repeat, the last match wins.
        var finalPosition = 0
        finalList.indices.forEach {
            if (finalList[it].id == item.id) {
                finalPosition = it
            }
        }
        return PreviewArgs(
            finalList, finalPosition
        );
    }

    private fun resetAndLoad() {
        // pageNumber must be reset before loading so the reply takes the replace path in
        // performHomeTabListData.
        pageNumber = 1
        loadHomeList()
    }

    private fun finishRefresh() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun getSpanCount(): Int {
        // The listed groups give 2 columns and any other group gives 3.
        return when (ExperimentConfig.getExperimentGroup()) {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("") -> 2

            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("") -> 2

            else -> 3
        }
    }

    /**
     * Starts one target activity per picked item; image and video build the same parameters, and
     * any other media type starts nothing.
     */
    private fun startMakeActivity(from: Int, target: Class<*>, data: java.util.ArrayList<LocalMedia>) {
        val activity = getActivity()
        when (from) {
            MediaType2.ofImage() -> {
                data.forEach {
                    val intent = Intent(activity, target)
                    val wallpaper = MakeWallpaperParameters()
                    wallpaper.id = it.id.toString()
                    wallpaper.path = it.path
                    // The generated name includes a timestamp, so picking the same media twice
                    // gives different names.
                    wallpaper.name = buildFileName(it.id,it.mimeType)
                    wallpaper.size = it.size
                    wallpaper.mimeType = it.mimeType
                    intent.putExtra(StringDecoder.decode(""), wallpaper)
                    startActivity(intent)
                }
            }

            MediaType2.ofVideo() -> {
                data.forEach {
                    val intent = Intent(activity, target)
                    val wallpaper = MakeWallpaperParameters()
                    wallpaper.id = it.id.toString()
                    wallpaper.path = it.path
                    wallpaper.name = buildFileName(it.id,it.mimeType)
                    wallpaper.size = it.size
                    wallpaper.mimeType = it.mimeType
                    intent.putExtra(StringDecoder.decode(""), wallpaper)
                    startActivity(intent)
                }
            }
        }
    }

    private fun buildFileName(mediaId: Long,mimeType:String):String{
        // getExtensionFromMimeType returns null for an unknown type, and StringBuffer then appends
        // the text "null".
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        // Name layout: media id and underscore, device id, a separator, current time in
        // milliseconds, a second separator, then the extension.
        return StringBuffer()
            .append(mediaId.toString()+"_")
            .append(DeviceInformation.getDeviceId())
            .append(StringDecoder.decode(""))
            .append(System.currentTimeMillis())
            .append(StringDecoder.decode(""))
            .append(extension)
            .toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events still arrive while the view is
        // torn down and rebuilt.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CollectLikeEvent) {
        // Updates the first loaded item whose id matches the event, then stops looking.
        val pageData = adapter.data as ArrayList<WallPaperBean>
        for (bean in pageData) {
            if (bean.id == event.getWallpaperId()) {
                // Branches are checked in order (collect, like, cancel collect, cancel like), and
                // only the first true one changes the counts.
                when {
                    event.isCollect() -> {
                        bean.collectNum = bean.collectNum + 1
                        bean.collectStatus = true
                    }
                    event.isLike()->{
                        bean.likeNum = bean.likeNum + 1
                        bean.likeStatus = true
                    }
                    event.isCancelCollect()->{
                        bean.collectNum = bean.collectNum - 1
                        bean.collectStatus = false
                    }
                    event.isCancelLike()->{
                        bean.likeNum = bean.likeNum - 1
                        bean.likeStatus = false
                    }
                }
                Tag.logTag(StringDecoder.decode("") + bean)
                break
            }
        }
    }
}
