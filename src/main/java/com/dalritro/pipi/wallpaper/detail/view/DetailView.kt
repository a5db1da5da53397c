/*
 * Drives a vertically paged wallpaper detail screen for a host activity: it builds a RecyclerView
 * adapter suited to the page tag, wallpaper type, app mode and channel, loads the presenter's
 * wallpaper list and starts video playback at the requested position. Control arrives from the
 * lifecycle calls, from scroll-state changes and from EventBus events, and most of it resolves to
 * the fully visible page. Scroll handling counts settled pages for analytics, exposure reports and
 * interstitial ads. bind must run before the other lifecycle calls because it sets the activity
 * and the lateinit adapter. Event handlers act only while this instance's key is current and its
 * activity is on top.
 */
package com.dalritro.pipi.wallpaper.detail.view

import unnamed.DetailItemCallback
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideSetChargeAnim4VideoCommunityDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetChargeAnimDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetMultiWallpaperDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetTextLockDialog
import com.dalritro.pipi.wallpaper.base.custom.PreView4CouplingDialog
import com.dalritro.pipi.wallpaper.bootstrap.AttributionNewbieBootstrapDialog
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.nature.FingerTipDetail4StaticAdapter
import com.dalritro.pipi.wallpaper.nature.FingerTipNatureDetail4DynamicAdapter
import com.dalritro.pipi.wallpaper.nature.NatureDetail4DynamicAdapter
import com.dalritro.pipi.wallpaper.nature.NatureDetail4StaticAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdController
import unnamed.AdEventAdapter
import unnamed.AdSlotState
import unnamed.AnalyticsReporter
import unnamed.AppModeState
import unnamed.BasePresenter
import unnamed.ChannelProvider
import unnamed.CollectLikeEvent
import unnamed.DetailContract
import unnamed.DialogHelper
import unnamed.DialogStyle
import unnamed.EventTracker
import unnamed.InsertAdEvent
import unnamed.ModeChangeEvent
import unnamed.NatureTabHelperHolder
import unnamed.PageTags
import unnamed.PauseEvent
import unnamed.PositionedWallPaper
import unnamed.RefreshWallpaperEvent
import unnamed.ReportEvent
import unnamed.ReportScene
import unnamed.ReportType
import unnamed.ResumeEvent
import unnamed.StringDecoder
import unnamed.VideoWallpaperEvent
import unnamed.WallPaperVideoManager
import unnamed.WallpaperAppState

/**
 * Screen-side half of the detail contract; DetailView and its shared WallPaperVideoManager
 * together hold the current page, the adapter and the bound holders.
 */
class DetailView : DetailContract {

    /**
     * Stays false until the first onStart, so the first start leaves playback to the play already
     * scheduled in setupContent.
     */
    var isStartedOnce = false
    lateinit var adapter: BaseDetailAdapter
    var currentPosition = 0
    private var presenter: DetailPresenter? = null
    /**
     * Number of settled scrolls since the last interstitial; setupScrollListener compares it with
     * the configured slide interval.
     */
    var slideCounter = 0
    private lateinit var activity: AppCompatActivity
    var wallpaperType = 0
    /**
     * Per-instance key made unique by a timestamp; onStart publishes it to WallPaperModuleHelper
     * and isActiveView compares against it, so only the most recently started detail screen reacts
     * to events.
     */
    private var viewId = ""
    var videoManager = WallPaperVideoManager()

    // Retries the bootstrap guide until the first holder has been bound
    private var mainHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // Receives only the delayed retries posted by showBootstrapGuide, whose message object is
        // the guide index boxed as an Int.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val pos = msg.obj as Int
            showBootstrapGuide(pos)
        }
    }

    /**
     * Order matters: activity must be assigned before setupContent, and setupContent must create
     * the lateinit adapter before bindCloseAndScroll reads adapter.data.
     */
    override fun bind(activity: AppCompatActivity) {
        EventBus.getDefault().register(this)
        viewId = StringDecoder.decode("") + System.currentTimeMillis()
        this.activity = activity
        setupContent()
        bindCloseAndScroll()
    }

    /**
     * Any presenter that is not a DetailPresenter makes this cast throw a ClassCastException.
     */
    override fun setPresenter(presenter: BasePresenter) {
        this.presenter = presenter as DetailPresenter
    }

    /**
     * Reclaims the shared current key each time the screen starts, so another detail screen
     * started earlier stops receiving events.
     */
    override fun onStart() {
        WallPaperModuleHelper.setCurrentKey(viewId)
        if (adapter.adapterMode == AdapterMode.COMMON) {
            val categoryName = presenter?.getCategory()?.name ?: ""
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    actionType = StringDecoder.decode(""),
                    categoryName = categoryName,
                    source = PageTags.getPageTag(activity).info,
                    wallpaperKind = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                )
            )
        }
        postExposure()
        // On the second and later starts, playback resumes only when no splash is shown and the
        // coupling preview dialog does not allow its ad.
        if (isStartedOnce) {
            if (!WallpaperAppState.isSplashShown() && !PreView4CouplingDialog.isAdAllowed()) {
                videoManager.play()
            }
        } else {
            isStartedOnce = true
        }
    }

    override fun onResume() {}

    override fun onStop() {
        videoManager.pause()
    }

    /**
     * Dropping the handler's pending messages stops bootstrap-guide retries from running against a
     * released video manager.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        videoManager.release()
        mainHandler.removeCallbacksAndMessages(null)
        adapter.clearState()
    }

    /**
     * Reads the launch arguments from the presenter, wires the adapter into the RecyclerView and
     * video manager, and jumps to the requested page before any guide dialog is shown.
     */
    private fun setupContent() {
        videoManager.context = activity
        videoManager.statKey = PageTags.getPageTag(activity).info
        val bootstrap = ArrayList<WallPaperBean>()
        val launchArgs = presenter?.getPreviewArgs()
        val source = launchArgs?.wallpapers
        // wallpaperType must be set before buildAdapter, which chooses between static and dynamic
        // adapters from it.
        wallpaperType = presenter?.getWallpaperType() ?: 0
        Tag.log(StringDecoder.decode("") + source)
        val initialIndex = launchArgs?.position
        // A null wallpaper list from the presenter becomes an empty list, so the adapter is always
        // given a non-null list.
        bootstrap.addAll(source ?: ArrayList())

        adapter = buildAdapter()
        videoManager.adapter = adapter

        val lm = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager = lm
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).adapter = adapter

        // With PagerSnapHelper each fling settles on exactly one page, which is what lets
        // findFirstCompletelyVisibleItemPosition stand for the current page elsewhere.
        val attach: SnapHelper = PagerSnapHelper()
        attach.attachToRecyclerView(activity.findViewById(R.id.detailRecyclerView))

        adapter.setList(bootstrap)
        // A missing launch position falls back to page 0.
        currentPosition = initialIndex ?: 0
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).scrollToPosition(currentPosition)
        adapter.lastClickTime = System.currentTimeMillis()

        videoManager.schedulePlay(currentPosition)
        // In the text-lock target scene the multi-wallpaper guide is suppressed; the
        // charge-animation guide shows only for its own target scene.
        if (isNotTextLockScene()) {
            showMultiWallpaperGuide()
        }
        if (presenter?.getTargetScene() == DetailPresenter.TargetScene.SET_CHARGE_ANIM) {
            showChargeAnimGuide()
        }
    }

    private fun isNotTextLockScene(): Boolean {
        return presenter?.getTargetScene() != DetailPresenter.TargetScene.SET_TEXT_LOCK
    }

    private fun showMultiWallpaperGuide() {
        // Shows the guide only for type 0 (dynamic) wallpapers, only when both counts from
        // WallPaperModuleHelper are positive, only outside nature mode and only if the guide has
        // not been shown.
        if (wallpaperType == 0) {
            if (WallPaperModuleHelper.getVideoWallpaperCount(WallpaperEnumType.VideoWallpaper) > 0 &&
                WallPaperModuleHelper.getWallpaperCountOther() > 0
            ) {
                if (!GuideSetMultiWallpaperDialog.isGuideShown() && !AppModeState.isNatureMode()) {
                    GuideSetMultiWallpaperDialog.show(activity) { updateCurrentWallpaper() }
                }
            }
        }
    }

    /**
     * After the user confirms, the visible holder is rebound so it reflects the new state; the
     * numeric result callback is ignored.
     */
    private fun showChargeAnimGuide() {
        DialogHelper.DialogBuilder(activity).setStyle(DialogStyle())
            .shadowBgColor(Color.parseColor(StringDecoder.decode("")))
            .asCustom(
                GuideSetChargeAnim4VideoCommunityDialog(
                    activity,
                    object : GuideSetChargeAnim4VideoCommunityDialog.ChargeCallback {
                        override fun onConfirm() {
                            refreshCurrentHolder()
                        }

                        override fun onResult(result: Int) {}
                    })
            ).show()
    }

    private fun bindCloseAndScroll() {
        activity.findViewById<ImageView>(R.id.ivClose).setOnClickListener { onCloseClick() }
        setupScrollListener()
    }

    /**
     * Resolves the fully visible item and treats an out-of-range position or any lookup exception
     * as no item, so the reports below may carry a null content id.
     */
    private fun onCloseClick() {
        val item: WallPaperBean? = try {
            val position = (activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager as LinearLayoutManager)
                .findFirstCompletelyVisibleItemPosition()
            if (position >= 0 && position < adapter.data.size) {
                adapter.data[position]
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
        val pageTag = PageTags.getPageTag(activity)
        // In a non-COMMON adapter mode outside the text-lock list page, close leaves text-lock
        // mode instead of closing. Example: a Detail4DynamicAdapter in TEXT_LOCK reports, switches
        // to COMMON and stays on screen; other modes do nothing.
        if (pageTag != PageTag.TEXT_LOCK_LIST_VIEW && adapter.adapterMode != AdapterMode.COMMON) {
            if (adapter.adapterMode == AdapterMode.TEXT_LOCK && adapter is Detail4DynamicAdapter) {
                reportSetWallpaperEvent(item)
                adapter.updateAdapterMode(AdapterMode.COMMON)
            }
            return
        }
        if (pageTag == PageTag.TEXT_LOCK_LIST_VIEW) {
            reportSetWallpaperEvent(item)
        } else {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = item?.id.toString()
                )
            )
        }
        backPress()
    }

    /**
     * Scroll tracking is attached only when there are at least two pages; with zero or one page
     * any existing listeners are removed instead.
     */
    private fun setupScrollListener() {
        if (adapter.data.size > 1) {
            activity.findViewById<RecyclerView>(R.id.detailRecyclerView).addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(
                        recyclerView: RecyclerView,
                        newState: Int
                    ) {
                        super.onScrollStateChanged(recyclerView, newState)
                        (adapter as? DetailItemCallback)?.onScrollStateChanged(recyclerView, newState)
                        when (newState) {
                            RecyclerView.SCROLL_STATE_DRAGGING -> {
                                videoManager.onScrollDragging()
                            }

                            RecyclerView.SCROLL_STATE_IDLE -> {
                                val lm = activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager as LinearLayoutManager
                                val position = lm.findFirstCompletelyVisibleItemPosition()
                                // While no page is fully visible the settle is ignored, so no
                                // counters, reports or playback change.
                                if (position == RecyclerView.NO_POSITION) return
                                adapter.lastClickTime = System.currentTimeMillis()
                                currentPosition = position
                                EventTracker.track(
                                    StringDecoder.decode(""),
                                    EventTracker.buildParams(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        actionType = StringDecoder.decode(""),
                                        source = PageTags.getPageTag(activity).info,
                                        wallpaperKind = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                                    )
                                )
                                postExposure()
                                if (position >= 0 && position < adapter.data.size) {
                                    val item = adapter.data[position]
                                    WallPaperModuleHelper.trackDetailSlide(4, item.id)
                                }
                                Tag.log(StringDecoder.decode("") + position)
                                videoManager.schedulePlay(position)
                                // A missing ad config gives Int.MAX_VALUE, so no ad is shown.
                                // Example with interval 3: the counter goes 0→1→2→3 on four
                                // settles, and the fourth settle resets it and shows the ad.
                                if (slideCounter >= (AdManager.getAdConfig()?.wallpaperDetailSlideInterval
                                        ?: Int.MAX_VALUE)
                                ) {
                                    slideCounter = 0
                                    showInsertAd()
                                } else {
                                    slideCounter++
                                }
                                // Reaching the last page shows a toast on every settle there.
                                if (lm.findLastCompletelyVisibleItemPosition() == lm.itemCount - 1) {
                                    ToastUtils.showShort(StringDecoder.decode(""))
                                }
                            }
                        }
                    }
                }
            )
        } else {
            activity.findViewById<RecyclerView>(R.id.detailRecyclerView).clearOnScrollListeners()
        }
    }

    /**
     * Logs the exit before handing over to the activity's own back handling.
     */
    private fun backPress() {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        activity.onBackPressed()
    }

    /**
     * Rebuilds the list from the presenter's reset preview; the layout manager and snap helper
     * stay on the RecyclerView, and no guide dialogs are shown here.
     */
    fun refreshData() {
        presenter?.resetPreview()
        adapter.clearState()
        videoManager.context = activity
        videoManager.statKey = PageTags.getPageTag(activity).info
        // Holders from the old adapter are dropped so lookups by position cannot return views
        // bound by the replaced adapter.
        videoManager.holders.clear()
        val bootstrap = ArrayList<WallPaperBean>()
        val launchArgs = presenter?.getPreviewArgs()
        val source = launchArgs?.wallpapers
        wallpaperType = presenter?.getWallpaperType() ?: 0
        Tag.log(StringDecoder.decode("") + source)
        val initialIndex = launchArgs?.position
        bootstrap.addAll(source ?: ArrayList())

        adapter = buildAdapter()
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).adapter = adapter
        videoManager.adapter = adapter

        adapter.setList(bootstrap)
        currentPosition = initialIndex ?: 0
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).scrollToPosition(currentPosition)
        adapter.lastClickTime = System.currentTimeMillis()

        videoManager.schedulePlay(currentPosition)

        // Calling this again after setupContent, with two or more pages, adds a further scroll
        // listener.
        setupScrollListener()
    }

    /**
     * Looks up the bound holder of the visible page in videoManager.holders, which is keyed by
     * adapter position, and rebinds it only when both holder and bean are present.
     */
    private fun refreshCurrentHolder() {
        val position = (adapter.recyclerView.layoutManager as LinearLayoutManager)
            .findFirstCompletelyVisibleItemPosition()
        val item = videoManager.holders[position]
        val holder = item?.holder
        val bean = item?.bean
        if (holder != null && bean != null) {
            adapter.bindHolder(holder, bean)
        }
    }

    /**
     * Makes the visible page's bean the adapter's currentBean, as the callback of the
     * multi-wallpaper guide.
     */
    private fun updateCurrentWallpaper() {
        val position = (adapter.recyclerView.layoutManager as LinearLayoutManager)
            .findFirstCompletelyVisibleItemPosition()
        val item = videoManager.holders[position]
        if (item != null) {
            val bean = item.bean
            if (bean != null) {
                adapter.currentBean = bean
            }
        }
    }

    /**
     * Holders exist only after the adapter has bound a view. Until then the call repeats every 500
     * ms through mainHandler, carrying index in the message, and it shows the guide for the holder
     * stored at key 0.
     */
    fun showBootstrapGuide(index: Int = 0) {
        if (videoManager.holders.size > 0) {
            val item = videoManager.holders[0]
            if (item != null) {
                val holder = item.holder
                val bean = item.bean
                AttributionNewbieBootstrapDialog.show(
                    activity,
                    bean.id,
                    object : AttributionNewbieBootstrapDialog.Listener {
                        override fun onWallpaperSet() {
                            // Both dialog actions act on the holder and bean captured when the
                            // dialog opened.
                            adapter.applyWallpaper(holder, bean)
                        }

                        override fun onSkinSet() {
                            adapter.previewWallpaper(holder, bean)
                        }
                    },
                    index
                )
            }
        } else {
            val message = mainHandler.obtainMessage(4096, index)
            mainHandler.sendMessageDelayed(message, 500L)
        }
    }

    /**
     * The report is posted to the RecyclerView so it runs after the pending layout, when a
     * scrollToPosition has taken effect and the visible page is known.
     */
    private fun postExposure() {
        WallPaperModuleHelper.resetPositionCounter()
        val recyclerView: RecyclerView? = activity.findViewById(R.id.detailRecyclerView)
        recyclerView?.post { reportExposure() }
    }

    /**
     * COMMON mode sends a tracker event and an analytics ReportEvent, TEXT_LOCK mode only a
     * tracker event labelled by TextLockManager, and other modes nothing; any exception is
     * swallowed.
     */
    private fun reportExposure() {
        try {
            val position = (activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager as LinearLayoutManager)
                .findFirstCompletelyVisibleItemPosition()
            if (position >= 0 && position < adapter.data.size) {
                val item = adapter.data[position]
                if (adapter.adapterMode == AdapterMode.COMMON) {
                    val categoryName = DetailPresenter.getCurrentCategory()?.name ?: ""
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            categoryName,
                            item.id.toString(),
                            source = PageTags.getPageTag(activity).info,
                            wallpaperKind = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                        )
                    )
                    val event = ReportEvent(
                        item.id.toString(),
                        if (wallpaperType == 0) ReportType.dynamicType() else ReportType.staticType(),
                        ReportScene.getDetailScene()
                    )
                    event.setCategoryId(DetailPresenter.getCurrentCategory()?.id.toString())
                    event.setUserGroup(AppModeState.getUserGroup().toString())
                    event.setUserLevel(AppModeState.getUserLevel().toString())
                    AnalyticsReporter.report(event)
                } else if (adapter.adapterMode == AdapterMode.TEXT_LOCK) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            actionType = StringDecoder.decode(""),
                            contentId = item.id.toString(),
                            source = TextLockManager.getPageLabel(PageTags.getPageTag(activity).info)
                        )
                    )
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * item may be null, in which case the content id is built from a null id.
     */
    private fun reportSetWallpaperEvent(item: WallPaperBean?) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                contentId = item?.id.toString()
            )
        )
    }

    /**
     * The ad code depends on wallpaperType. When the ad loads the video is muted before the ad is
     * shown, and on close, failure or dismissal the play time is reported.
     */
    private fun showInsertAd() {
        val adCode = StringDecoder.decode(if (wallpaperType == 0) "" else "")
        val controller = AdController.Builder(
            adCode,
            StringDecoder.decode(""),
            AdType.INSERT
        ).setListener(object : AdEventAdapter() {
            override fun onAdClosed(h: AdController) {
                videoManager.reportPlayTime()
            }

            override fun onAdFailed(h: AdController) {
                videoManager.reportPlayTime()
            }

            override fun onAdLoaded(h: AdController) {
                videoManager.mute()
                h.show(activity)
            }

            override fun onAdDismissed(h: AdController) {
                videoManager.reportPlayTime()
            }

            override fun onAdClicked(h: AdController) {}

            override fun onAdShown(h: AdController) {}
        }).build()
        controller.load(activity)
    }

    /**
     * Several detail screens can exist at once; only the one whose onStart ran last holds the
     * shared key.
     */
    private fun isActiveView(): Boolean {
        return viewId == WallPaperModuleHelper.getCurrentKey()
    }

    /**
     * Both the shared key and the top-activity check must pass before an event handler acts.
     */
    private fun isTopActivity() = isActiveView() && activity == BaseActivity.getTopActivity()

    //region 周期事件监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(pa: CollectLikeEvent) {
        val holders = videoManager.holders
        // Stays -1 when no bound holder has the wallpaper id.
        var position = -1
        for (key in holders.keys) {
            val item = holders[key] ?: continue
            val bean = item.bean
            if (bean.id != pa.wallpaperId) continue
            position = key
            when {
                pa.isCollect() -> {
                    bean.collectNum++
                    bean.collectStatus = true
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

                pa.isLike() -> {
                    bean.likeNum++
                    bean.likeStatus = true
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

                pa.isCancelCollect() -> {
                    bean.collectNum--
                    bean.collectStatus = false
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

                pa.isCancelLike() -> {
                    bean.likeNum--
                    bean.likeStatus = false
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }
            break
        }
        adapter.refreshItem(position)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(e: ModeChangeEvent) {
        if (!isTopActivity()) return
        // Only set-mode events act, and only when a page is fully visible.
        if (e.isSetMode()) {
            val item: WallPaperBean? = try {
                val position = (adapter.recyclerView.layoutManager as LinearLayoutManager)
                    .findFirstCompletelyVisibleItemPosition()
                if (position >= 0 && position < adapter.data.size) {
                    adapter.data[position]
                } else {
                    null
                }
            } catch (ex: Exception) {
                null
            }
            Tag.log(StringDecoder.decode("") + item?.toString())
            if (item != null) {
                // A pending set request takes priority and is consumed before the set dialog
                // opens; otherwise target type 2 uses the coupling scene and any other type uses
                // the scene derived from wallpaperType.
                if (WallPaperModuleHelper.isSetWallpaperPending()) {
                    WallPaperModuleHelper.clearSetWallpaperPending(false)
                    WallPaperModuleHelper.showSetDialog(activity, item, 1, null)
                } else if (e.targetType == 2) {
                    WallPaperModuleHelper.setWallpaperWithScene(
                        activity,
                        SetSuccessScene.COUPING_WALLPAPER,
                        item,
                        PageTags.getPageTag(activity)
                    )
                } else {
                    WallPaperModuleHelper.setWallpaperWithScene(
                        activity,
                        sceneForType(wallpaperType),
                        item,
                        PageTags.getPageTag(activity)
                    )
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(y: PositionedWallPaper) {
        if (!isTopActivity()) return
        try {
            val bean = y.wallPaper
            val targetPosition = y.position
            val visiblePosition = (adapter.recyclerView.layoutManager as LinearLayoutManager)
                .findFirstCompletelyVisibleItemPosition()
            if (visiblePosition >= 0 && visiblePosition < adapter.data.size) {
                val item = adapter.data[visiblePosition]
                if (bean.id == item.id) {
                    Tag.log(StringDecoder.decode("") + bean.designer)
                    videoManager.schedulePlay(targetPosition)
                }
            }
        } catch (e: Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(x: PauseEvent) {
        // A PauseEvent reschedules playback at the last settled position.
        if (!isTopActivity()) return
        videoManager.schedulePlay(currentPosition)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(la: ResumeEvent) {
        // A ResumeEvent pauses the video manager.
        if (!isTopActivity()) return
        videoManager.pause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(h: InsertAdEvent) {
        if (!isTopActivity()) return
        // Type 1 and type 2 each select their own code and every other type a third one; the ad
        // loads in secondary mode into the flCloseSetCallDialogAd container.
        val adCode = if (h.type == 1) StringDecoder.decode("") else if (h.type == 2) AdTag.AD_22017.adCode else StringDecoder.decode("")
        val builder = AdController.Builder(
            adCode,
            StringDecoder.decode(""),
            AdType.INSERT
        ).setSecondaryMode()
        val slot = AdSlotState()
        slot.setContainer(activity.findViewById<FrameLayout>(R.id.flCloseSetCallDialogAd))
        val controller = builder.setContainer(slot).build()
        controller.load(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(z: VideoWallpaperEvent) {
        if (!isTopActivity()) return
        // Closing the dialog with type 0 posts InsertAdEvent(1), which the InsertAdEvent handler
        // on this screen receives.
        DialogHelper.DialogBuilder(activity).setStyle(DialogStyle())
            .shadowBgColor(Color.parseColor(StringDecoder.decode("")))
            .asCustom(GuideSetChargeAnimDialog(activity,
                object : GuideSetChargeAnimDialog.ChargeAnimCallback {
                    override fun onCloseStateChanged(type: Int) {
                        if (type == 0) {
                            EventBus.getDefault().post(InsertAdEvent(1))
                        }
                    }

                    override fun onConfirm() {
                        refreshCurrentHolder()
                    }
                })).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(aa: RefreshWallpaperEvent) {
        if (!isTopActivity()) return
        // Confirming switches a Detail4DynamicAdapter to TEXT_LOCK mode; other adapters are left
        // unchanged.
        DialogHelper.DialogBuilder(activity).setStyle(DialogStyle())
            .shadowBgColor(Color.parseColor(StringDecoder.decode("")))
            .asCustom(GuideSetTextLockDialog(activity,
                object : GuideSetTextLockDialog.TextLockCallback {
                    override fun onCloseStateChanged(type: Int) {
                        if (type == 0) {
                            // Uses InsertAdEvent's default type, so the ad code is chosen by the
                            // same handler.
                            EventBus.getDefault().post(InsertAdEvent())
                        }
                    }

                    override fun onConfirm() {
                        if (adapter is Detail4DynamicAdapter) {
                            adapter.updateAdapterMode(AdapterMode.TEXT_LOCK)
                        }
                    }
                })).show()
    }
    //endregion

    fun buildAdapter(): BaseDetailAdapter {
        // The page tag wins first: guest, charge-animation and make-for-mine pages have dedicated
        // adapters. Every other tag splits on wallpaperType, where only 1 is static and any other
        // value is dynamic, then on nature mode, and in nature mode on the distribution channel.
        val pageTag = PageTags.getPageTag(activity)
        return when (pageTag) {
            PageTag.GUEST -> {
                Detail4GuestAdapter(activity, videoManager)
            }

            PageTag.CHARGE_ANIM -> {
                Detail4ChargeAdapter(activity, videoManager)
            }

            PageTag.MAKE_FOR_MINE -> {
                if (wallpaperType == 1) {
                    Detail4StaticMakeAdapter(
                        activity,
                        pageTag.info,
                        videoManager
                    )
                } else {
                    Detail4DynamicMakeAdapter(
                        activity,
                        pageTag.info,
                        videoManager
                    )
                }
            }

            else -> {
                if (wallpaperType == 1) {
                    if (AppModeState.isNatureMode()) {
                        if (ChannelProvider.getChannel() == StringDecoder.decode("")) {
                            FingerTipDetail4StaticAdapter(
                                activity,
                                pageTag.info,
                                videoManager
                            )
                        } else {
                            NatureDetail4StaticAdapter(
                                activity,
                                pageTag.info,
                                videoManager
                            )
                        }
                    } else {
                        Detail4StaticAdapter(
                            activity,
                            pageTag.info,
                            videoManager
                        )
                    }
                } else if (AppModeState.isNatureMode()) {
                    // Some channels get their dynamic adapter from the helper module
                    when (ChannelProvider.getChannel()) {
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("") -> {
                            // Channels in this group use the adapter from NatureTabHelperHolder
                            // when one is available, and otherwise NatureDetail4DynamicAdapter.
                            NatureTabHelperHolder.obtain()
                                ?.getDynamicAdapter(
                                    activity, pageTag.info, videoManager
                                ) ?: NatureDetail4DynamicAdapter(
                                activity,
                                pageTag.info,
                                videoManager
                            )
                        }

                        StringDecoder.decode("") -> {
                            FingerTipNatureDetail4DynamicAdapter(
                                activity,
                                pageTag.info,
                                videoManager
                            )
                        }

                        else -> {
                            NatureDetail4DynamicAdapter(
                                activity,
                                pageTag.info,
                                videoManager
                            )
                        }
                    }
                } else {
                    val dynamicAdapter = Detail4DynamicAdapter(
                        activity,
                        pageTag.info,
                        videoManager
                    )
                    // The text-lock target scene starts the plain dynamic adapter in TEXT_LOCK
                    // mode, which onCloseClick later switches back to COMMON.
                    if (presenter?.getTargetScene() == DetailPresenter.TargetScene.SET_TEXT_LOCK) {
                        dynamicAdapter.updateAdapterMode(AdapterMode.TEXT_LOCK)
                    }
                    dynamicAdapter
                }
            }
        }
    }

    /**
     * Only type 1 maps to the static scene; 0 or any other value, such as 2, maps to the dynamic
     * scene.
     */
    private fun sceneForType(type: Int): SetSuccessScene {
        return when (type) {
            1 -> SetSuccessScene.STATIC_WALLPAPER
            else -> SetSuccessScene.DYNAMIC_WALLPAPER
        }
    }
}
