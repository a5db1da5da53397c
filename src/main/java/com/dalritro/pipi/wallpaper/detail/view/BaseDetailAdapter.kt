/*
 * Holds the shared behavior for wallpaper detail pages that show one wallpaper per RecyclerView
 * item: setting, saving, charging animation, like, collect, tags and count labels. A typical
 * action reports analytics first and then checks isAdAllowedForSet or isAdAllowedForDownload. When
 * gated, WallPaperModuleHelper.handleEventResult either continues at once on success or, on
 * failure, shows a support prompt and a rewarded ad whose close resumes the same step. Each path
 * then runs a permission check (storage or draw-over-apps) and ends in the download or apply
 * helpers, which show and hide the activity's clDetailDownloadProgress panel. Throughout,
 * wallpaperType 0 selects the dynamic path and 1 the static path.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.expand.executeOnMain
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.core.WallpaperMode
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.RequestPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.SetMultiWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import java.io.File
import unnamed.Callback
import unnamed.AccountState
import unnamed.ActionCallback
import unnamed.AdController
import unnamed.AdSlotState
import unnamed.AnalyticsReporter
import unnamed.ChannelProvider
import unnamed.DecorateManager
import unnamed.DialogHelper
import unnamed.DownloadCallback
import unnamed.EventTracker
import unnamed.FullScreenAdManager
import unnamed.ImageLoader
import unnamed.PageTags
import unnamed.PayCallback
import unnamed.ReportEvent
import unnamed.ReportType
import unnamed.SimpleAdListener
import unnamed.StringDecoder
import unnamed.WallPaperSaver
import unnamed.WallpaperAppState

/**
 * Subclasses pass the item layout through layoutResId and fill items by overriding convertItem or
 * bindItem. The activity hosts the download progress panel, and the async download callbacks look
 * up their views through it.
 */
abstract class BaseDetailAdapter(
    open var activity: AppCompatActivity,
    open var wallpaperType: Int = 0,
    var fromPage: String? = "",
    layoutResId: Int
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(layoutResId) {

    /**
     * Resolved once, on first access, from the activity's page tag, so later changes to activity
     * are not seen. It is sent as fromPageId in the analytics payloads and is also exposed as
     * trackSource.
     */
    val pageInfo: String by lazy { PageTags.getPageTag(activity).info }
    /**
     * Set at construction, so the first checkClickInterval call measures the time since the
     * adapter was created.
     */
    var lastClickTime = System.currentTimeMillis()
    /**
     * Starts as COMMON and is changed only through updateAdapterMode in this class.
     */
    var adapterMode: AdapterMode = AdapterMode.COMMON

    /**
     * 返回距上次调用的间隔，间隔不大于0时返回-1
     */
    fun checkClickInterval(): Long {
        val currentTime = System.currentTimeMillis()
        val interval = currentTime - lastClickTime
        // Example: last mark 1000 ms and now 1350 ms returns 350 and moves the mark to 1350. If
        // the clock reads the same time or an earlier one, -1 is returned and the mark is kept, so
        // the next call still measures from the old click.
        return if (interval > 0) {
            lastClickTime = currentTime
            interval
        } else {
            -1L
        }
    }

    /**
     * 根据壁纸模式设置壁纸
     */
    private fun applyWallpaperByMode(holder: BaseViewHolder, bean: WallPaperBean) {
        // Type 0 is the dynamic path and may ask the user how to apply the wallpaper. Type 1 sets
        // a static image at once through WallPaperModuleHelper. Any other value does nothing.
        when (wallpaperType) {
            0 -> {
                when (VideoWallpaperService.getWallpaperMode()) {
                    WallpaperMode.SINGLE -> {
                        setLocalWallpaper(bean)
                    }

                    // In multiclass mode a dialog lets the user choose. Type 1 applies this
                    // wallpaper alone through the local-file path; any other type adds it to the
                    // multiclass set instead.
                    WallpaperMode.MULTICLASS -> {
                        DialogHelper.DialogBuilder(context)
                            .asCustom(SetMultiWallpaperDialog(context) { _: Boolean, type: Int ->
                                if (type == 1) {
                                    setLocalWallpaper(bean)
                                } else {
                                    MulticlassWallpaperSetHelper.addWallpaper(activity, bean)
                                }
                            })
                            .show()
                    }
                }
            }
            1 -> {
                // The static path skips the local-file check and the single or multiclass choice
                // used for type 0.
                WallPaperModuleHelper.setStaticWallpaper(activity, bean)
            }
        }
    }

    /**
     * 设置本地壁纸
     */
    private fun setLocalWallpaper(bean: WallPaperBean) {
        // Looks on disk first so an already downloaded wallpaper is applied without a new
        // download. Otherwise downloadAndApply with type 0 fetches the file and sets it when done.
        val filePath = WallPaperModuleHelper.getSavedPath(activity, bean)
        if (File(filePath).exists()) {
            WallPaperModuleHelper.setWallpaper(bean, activity, 1, false)
        } else {
            downloadAndApply(bean, 0)
        }
    }

    /**
     * 下载并应用壁纸
     */
    private fun downloadAndApply(bean: WallPaperBean, type: Int) {
        // Mode 0 picks the hint text used for download-then-apply. The percent text starts blank
        // and is filled in by onProgress.
        showDownloadProgress(0)

        DownloadHelper.download(
            activity,
            bean,
            object : DownloadCallback<WallPaperBean> {
                // Example: 30 of 120 becomes "25%" through formatDownloadPercent, written into the
                // panel found through the activity.
                override fun onProgress(progress: Int, totalProgress: Int) {
                    val i = formatDownloadPercent(progress, totalProgress);
                    activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                        .findViewById<TextView>(R.id.tvDownloadProgress).text = i
                }
                // The panel is hidden before any checks, so it closes even when the result is not
                // applied.
                override fun onSuccess(result: WallPaperBean) {
                    hideDownloadProgress()

                    // The cast requires a LinearLayoutManager. The result is applied only if it is
                    // still the fully visible page and the activity is alive, so a late download
                    // does not act on a page the user has swiped away from. If no item is fully
                    // visible the position is -1, getOrNull gives null, and nothing is applied.
                    val first = recyclerView.layoutManager as LinearLayoutManager
                    val currentBean = data.getOrNull(first.findFirstCompletelyVisibleItemPosition())
                    if (result.id == currentBean?.id && !activity.isDestroyed) {
                        val filePath = WallPaperModuleHelper.getSavedPath(activity, result)
                        // Applies only when the file exists at the path getSavedPath gives;
                        // otherwise a success ends with the panel hidden and nothing else.
                        if (File(filePath).exists()) {
                            // The type selects the follow-up. 0 sets the wallpaper (used by
                            // setLocalWallpaper), 1 enables the charging animation (used by
                            // applyChargeWallpaper), and 2 saves it through DecorateManager. Types
                            // 1 and 2 also report success with their own scene.
                            when (type) {
                                0 -> WallPaperModuleHelper.setWallpaper(result, activity, 1, false)
                                1 -> {
                                    ChargeManager.enableWallpaper(activity, result)
                                    WallPaperModuleHelper.onSetSuccess(activity, SetSuccessScene.CHARGE_ANIM, result, PageTags.getPageTag(activity))
                                }
                                2 -> {
                                    DecorateManager.saveWallpaper(activity, result)
                                    WallPaperModuleHelper.onSetSuccess(activity, SetSuccessScene.DECORATE_WALLPAPER, result, PageTags.getPageTag(activity))
                                }
                            }
                        }
                    }
                }

                // A failure only hides the panel; no message is raised from here.
                override fun onFailure() {
                    hideDownloadProgress()
                }
            }
        )
    }

    /**
     * 设置为充电动画
     */
    private fun applyChargeWallpaper(bean: WallPaperBean) {
        // Uses the same local-first rule as setLocalWallpaper. Type 1 tells downloadAndApply to
        // enable the charging animation once the file arrives.
        val filePath = WallPaperModuleHelper.getSavedPath(activity, bean)
        if (File(filePath).exists()) {
            ChargeManager.enableWallpaper(activity, bean)
            WallPaperModuleHelper.onSetSuccess(activity, SetSuccessScene.CHARGE_ANIM, bean, PageTags.getPageTag(activity))
        } else {
            downloadAndApply(bean, 1)
        }
    }

    /**
     * 保存壁纸（带进度）
     */
    private fun downloadWallpaperWithProgress(bean: WallPaperBean, holder: BaseViewHolder) {
        // One callback serves both save paths. Progress writes the percent into the panel
        // directly, while completion and error hide the panel inside executeOnMain; completion
        // also shows a toast.
        val downloadCallback = object : WallPaperSaver.DownloadCallback {
            override fun onProgress(progress: Int, total: Int) {
                activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                    .findViewById<TextView>(R.id.tvDownloadProgress).text = formatDownloadPercent(progress, total)
            }

            override fun onComplete() {
                executeOnMain {
                    hideDownloadProgress()
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }

            override fun onError() {
                executeOnMain {
                    hideDownloadProgress()
                }
            }
        }

        // Type 0 saves through saveWallPaper and type 1 through saveBigImage. Any other value
        // shows no panel and saves nothing.
        when (wallpaperType) {
            0 -> downloadDynamicWallpaper(holder, bean, downloadCallback)
            1 -> downloadStaticWallpaper(holder, bean, downloadCallback)
        }
    }

    /**
     * 保存动态壁纸
     */
    private fun downloadDynamicWallpaper(holder: BaseViewHolder, bean: WallPaperBean, callback: WallPaperSaver.DownloadCallback) {
        // The media name is the wallpaper id plus a fixed suffix. isMediaSaved with kind 0 checks
        // for an earlier save, so a repeat save only shows a toast.
        val mediaName = bean.id.toString() + StringDecoder.decode("")
        // The panel is shown before the check, so the already-saved branch has to hide it again.
        showDownloadProgress(1)

        val wallPaperSaver = WallPaperSaver
        if (wallPaperSaver.isMediaSaved(activity, mediaName, 0)) {
            executeOnMain {
                ToastUtils.showShort(StringDecoder.decode(""))
                hideDownloadProgress()
            }
        } else {
            wallPaperSaver.saveWallPaper(activity, bean, callback)
        }
    }

    /**
     * 保存图片壁纸
     */
    private fun downloadStaticWallpaper(holder: BaseViewHolder, bean: WallPaperBean, callback: WallPaperSaver.DownloadCallback) {
        // Same flow as the dynamic save, but it queries isMediaSaved with kind 1 and saves through
        // saveBigImage.
        val mediaName = bean.id.toString() + StringDecoder.decode("")
        showDownloadProgress(1)

        val wallPaperSaver = WallPaperSaver
        if (wallPaperSaver.isMediaSaved(activity, mediaName, 1)) {
            executeOnMain {
                ToastUtils.showShort(StringDecoder.decode(""))
                hideDownloadProgress()
            }
        } else {
            wallPaperSaver.saveBigImage(activity, bean, callback)
        }
    }

    /**
     * 显示下载进度
     */
    private fun showDownloadProgress(mode: Int = 0) {
        // Each call looks the panel up again through the activity. The activity layout must
        // therefore contain clDetailDownloadProgress and both text views, or these dereferences
        // throw.
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).visibility = View.VISIBLE
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        // Mode 0 is passed by downloadAndApply and mode 1 by the two save paths, each with its own
        // hint. Any other mode leaves the hint empty.
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).findViewById<TextView>(R.id.tvDownLoadProgressHint).text =
            when (mode) {
                0 -> StringDecoder.decode("")
                1 -> StringDecoder.decode("")
                else -> ""
            }
    }

    /**
     * 隐藏下载进度条
     */
    private fun hideDownloadProgress() {
        // Clears both texts so the next showDownloadProgress starts from a blank panel.
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).visibility = View.GONE
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).findViewById<TextView>(R.id.tvDownLoadProgressHint).text = ""
    }

    /**
     * 判断设置充电动画前是否需要先走广告流程
     */
    private fun isAdAllowedForDownload(): Boolean {
        // Gate for the charging animation. It is true only when ads may show, the user has none of
        // the three VIP types, and isDeviceSupported returns false. Unlike isAdAllowedForSet,
        // there is no hash-match condition.
        if (AdManager.canShowAd()) {
            if (!WallpaperAppState.isVipType1() && !WallpaperAppState.isVipType2() && !WallpaperAppState.isVipType3()
                && !WallPaperModuleHelper.isDeviceSupported()
            ) {
                return true
            }
        }
        return false
    }

    /**
     * 先看激励广告再设置充电动画
     */
    private fun showAdThenSetCharge(holder: BaseViewHolder, bean: WallPaperBean) {
        // showSupportAuthor receives actionType 2. Its onContinue shows a progress overlay and
        // loads an auto-shown rewarded ad, and closing that ad moves on to the overlay-permission
        // step.
        WallPaperModuleHelper.showSupportAuthor(
            activity,
            EventHelper().apply {
                this.bean = bean
                actionType = 2
                fromPage = if (wallpaperType == 0) PageTag.DYNAMIC_DETAIL.des else if (wallpaperType == 1) PageTag.STATIC_DETAIL.des else ""
            },
            object : ActionCallback {
                override fun onContinue() {
                    WallpaperAppState.showProgressOverlay(StringDecoder.decode(""), 1)
                    val adBuilder = AdController.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.MOTIVATIONAL)
                        .setAutoShow()
                    val adSlot = AdSlotState()
                    // The ad container is looked up in this item's own view, not in the activity.
                    adSlot.setContainer(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                    adBuilder.setAdSlot(adSlot)
                        .setAdListener(object : SimpleAdListener() {
                            // Only the close event is handled, so the flow resumes when the ad is
                            // dismissed.
                            override fun onAdClosed() {
                                requestDrawOverlayPermission(holder, bean)
                            }
                        })
                        .build()
                        .load(activity)
                }
            })
    }

    /**
     * 先看激励广告再下载壁纸
     */
    private fun showAdThenDownload(holder: BaseViewHolder, bean: WallPaperBean) {
        // Same flow as the charging variant, but with actionType 1; closing the ad leads to the
        // storage permission check and then the save.
        WallPaperModuleHelper.showSupportAuthor(
            activity,
            EventHelper().apply {
                this.bean = bean
                actionType = 1
                fromPage = if (wallpaperType == 0) PageTag.DYNAMIC_DETAIL.des else if (wallpaperType == 1) PageTag.STATIC_DETAIL.des else ""
            },
            object : ActionCallback {
                override fun onContinue() {
                    WallpaperAppState.showProgressOverlay(StringDecoder.decode(""), 1)
                    // The ad position is chosen by wallpaperType, 0 versus any other value.
                    val adPosition = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                    val adBuilder = AdController.Builder(adPosition, StringDecoder.decode(""), AdType.MOTIVATIONAL)
                        .setAutoShow()
                    val adSlot = AdSlotState()
                    adSlot.setContainer(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                    adBuilder.setAdSlot(adSlot)
                        .setAdListener(object : SimpleAdListener() {
                            override fun onAdClosed() {
                                requestStoragePermission(holder, bean)
                            }
                        })
                        .build()
                        .load(activity)
                }
            })
    }

    /**
     * 先看激励广告再设置壁纸
     */
    private fun showAdThenSetWallpaper(holder: BaseViewHolder, bean: WallPaperBean, isPreview: Boolean) {
        // actionType is 7 for a preview and 0 otherwise, the same values onPreviewClick sends to
        // handleEventResult. Closing the ad applies the wallpaper through applyWallpaperByMode.
        WallPaperModuleHelper.showSupportAuthor(
            activity,
            EventHelper().apply {
                this.bean = bean
                actionType = if (isPreview) 7 else 0
                fromPage = if (wallpaperType == 0) PageTag.DYNAMIC_DETAIL.des else if (wallpaperType == 1) PageTag.STATIC_DETAIL.des else ""
            },
            object : ActionCallback {
                override fun onContinue() {
                    WallpaperAppState.showProgressOverlay(StringDecoder.decode(""), 1)
                    val adPosition = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                    val adBuilder = AdController.Builder(adPosition, StringDecoder.decode(""), AdType.MOTIVATIONAL)
                        .setAutoShow()
                    val adSlot = AdSlotState()
                    adSlot.setContainer(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                    adBuilder.setAdSlot(adSlot)
                        .setAdListener(object : SimpleAdListener() {
                            override fun onAdClosed() {
                                applyWallpaperByMode(holder, bean)
                            }
                        })
                        .build()
                        .load(activity)
                }
            })
    }

    /**
     * 点击设置壁纸
     */
    open fun onPreviewClick(holder: BaseViewHolder, bean: WallPaperBean, isPreview: Boolean = false) {
        // The duration comes from checkClickInterval, which also moves lastClickTime forward when
        // time has passed. A missing category is sent as the text "null" because of the safe call
        // followed by toString.
        AnalyticsReporter.trackEvent(
            StringDecoder.decode(""),
            AnalyticsReporter.copy(
                mobileType = StringDecoder.decode(""),
                servType = StringDecoder.decode(""),
                brand = StringDecoder.decode(""),
                position = StringDecoder.decode(""),
                category = DetailPresenter.getCurrentCategory()?.name.toString(),
                goodsId = bean.id.toString(),
                status = WallpaperAppState.getSex(),
                fromPageId = pageInfo,
                substatus = if (wallpaperType == 0) StringDecoder.decode("") else StringDecoder.decode(""),
                duration = checkClickInterval()
            )
        )
        // A second report goes out with the set-wallpaper channel. The category id and the flags
        // are turned into strings, so a missing category again gives "null".
        EventTracker.report(
            ReportEvent(
                bean.id.toString(),
                if (wallpaperType == 0) ReportType.dynamicType() else ReportType.staticType(),
                ChannelProvider.setWallpaperChannel()
            ).also {
                it.categoryId = DetailPresenter.getCurrentCategory()?.id.toString()
                it.firstDayFlag = WallpaperAppState.getFirstDayFlag().toString()
                it.sex = WallpaperAppState.getSex().toString()
            }
        )
        // 详情页已解锁该操作时不再走广告流程
        val isUnlocked = activity is DetailActivity && (activity as DetailActivity).getUnlockedActions()?.contains(0) == true
        // When gated, handleEventResult decides the outcome. Success applies at once; failure
        // falls back to the support prompt and rewarded ad, and the wallpaper is applied after the
        // ad closes.
        if (isAdAllowedForSet() && !isUnlocked) {
            WallPaperModuleHelper.handleEventResult(
                activity,
                EventHelper().apply {
                    // This writes the bean's own beanType, derived from the bean's wallpaperType
                    // field. That field is separate from the adapter's wallpaperType, which sets
                    // the helper's beanType and fromPage below.
                    bean.beanType = when (bean.wallpaperType) {
                        0 -> BeanType.WALLPAPER_DYNAMIC
                        1 -> BeanType.WALLPAPER_STATIC
                        else -> BeanType.NONE
                    }
                    this.bean = bean
                    actionType = if (isPreview) 7 else 0
                    beanType = if (wallpaperType == 0) StringDecoder.decode("") else if (wallpaperType == 1) StringDecoder.decode("") else ""
                    fromPage = if (wallpaperType == 0) StringDecoder.decode("") else if (wallpaperType == 1) StringDecoder.decode("") else ""
                },
                object : PayCallback<Int> {
                    override fun onSuccess(result: Int) {
                        applyWallpaperByMode(holder, bean)
                    }

                    override fun onFailure(reason: Int) {
                        showAdThenSetWallpaper(holder, bean, isPreview)
                    }
                })
        } else {
            applyWallpaperByMode(holder, bean)
        }
    }

    /** 默认操作：设置壁纸 */
    fun onWallpaperActionDefault(holder: BaseViewHolder, bean: WallPaperBean) = onPreviewClick(holder, bean)

    /**
     * 判断是否需要先走广告流程
     */
    private fun isAdAllowedForSet(): Boolean {
        // Gate for setting and saving. It is true when ads may show, no VIP type applies, and
        // either isHashMatch(288) holds or the device is unsupported. Example: a non-VIP user on a
        // supported device is gated only if the hash check matches.
        if (AdManager.canShowAd()) {
            if (!WallpaperAppState.isVipType1() && !WallpaperAppState.isVipType2() && !WallpaperAppState.isVipType3()
                && (WallpaperAppState.isHashMatch(288) || !WallPaperModuleHelper.isDeviceSupported())
            ) {
                return true
            }
        }
        return false
    }

    /**
     * 上报点击并保存壁纸
     */
    fun onDownloadWallpaperClick(holder: BaseViewHolder, bean: WallPaperBean) {
        // Reports its own event and then calls onSaveWallpaperClick, which reports again, so one
        // tap here produces both events.
        AnalyticsReporter.trackEvent(
            StringDecoder.decode(""),
            AnalyticsReporter.copy(
                mobileType = StringDecoder.decode(""),
                servType = StringDecoder.decode(""),
                brand = StringDecoder.decode(""),
                position = StringDecoder.decode(""),
                goodsId = bean.id.toString()
            )
        )
        onSaveWallpaperClick(holder, bean)
    }

    /**
     * 设置充电动画
     */
    fun onSetWallpaperClick(holder: BaseViewHolder, bean: WallPaperBean) {
        // The charging-animation entry reports only through AnalyticsReporter; it makes no
        // EventTracker call, unlike the set and save paths.
        AnalyticsReporter.trackEvent(
            StringDecoder.decode(""),
            AnalyticsReporter.copy(
                mobileType = StringDecoder.decode(""),
                servType = StringDecoder.decode(""),
                brand = StringDecoder.decode(""),
                position = StringDecoder.decode(""),
                category = DetailPresenter.getCurrentCategory()?.name.toString(),
                goodsId = bean.id.toString(),
                status = WallpaperAppState.getSex(),
                fromPageId = pageInfo
            )
        )
        // Every branch ends at requestDrawOverlayPermission: directly, after handleEventResult
        // succeeds, or after the rewarded ad from showAdThenSetCharge closes.
        if (isAdAllowedForDownload()) {
            WallPaperModuleHelper.handleEventResult(
                activity,
                EventHelper().apply {
                    bean.beanType = when (bean.wallpaperType) {
                        0 -> BeanType.WALLPAPER_DYNAMIC
                        1 -> BeanType.WALLPAPER_STATIC
                        else -> BeanType.NONE
                    }
                    this.bean = bean
                    actionType = 2
                    beanType = if (wallpaperType == 0) StringDecoder.decode("") else if (wallpaperType == 1) StringDecoder.decode("") else ""
                    fromPage = if (wallpaperType == 0) StringDecoder.decode("") else if (wallpaperType == 1) StringDecoder.decode("") else ""
                },
                object : PayCallback<Int> {
                    override fun onSuccess(result: Int) {
                        requestDrawOverlayPermission(holder, bean)
                    }

                    override fun onFailure(reason: Int) {
                        showAdThenSetCharge(holder, bean)
                    }
                })
        } else {
            requestDrawOverlayPermission(holder, bean)
        }
    }

    /**
     * 下载壁纸
     */
    fun onSaveWallpaperClick(holder: BaseViewHolder, bean: WallPaperBean) {
        AnalyticsReporter.trackEvent(
            StringDecoder.decode(""),
            AnalyticsReporter.copy(
                mobileType = StringDecoder.decode(""),
                servType = StringDecoder.decode(""),
                brand = StringDecoder.decode(""),
                position = StringDecoder.decode(""),
                category = DetailPresenter.getCurrentCategory()?.name.toString(),
                goodsId = bean.id.toString(),
                status = WallpaperAppState.getSex(),
                fromPageId = pageInfo,
                substatus = if (wallpaperType == 0) StringDecoder.decode("") else StringDecoder.decode("")
            )
        )
        EventTracker.report(
            ReportEvent(
                bean.id.toString(),
                if (wallpaperType == 0) ReportType.dynamicType() else ReportType.staticType(),
                ChannelProvider.downloadChannel()
            ).also {
                it.categoryId = DetailPresenter.getCurrentCategory()?.id.toString()
                it.firstDayFlag = WallpaperAppState.getFirstDayFlag().toString()
                it.sex = WallpaperAppState.getSex().toString()
            }
        )
        // Save uses the same gate as setting but skips the DetailActivity unlock check that
        // onPreviewClick applies.
        if (isAdAllowedForSet()) {
            WallPaperModuleHelper.handleEventResult(
                activity,
                EventHelper().apply {
                    bean.beanType = when (bean.wallpaperType) {
                        0 -> BeanType.WALLPAPER_DYNAMIC
                        1 -> BeanType.WALLPAPER_STATIC
                        else -> BeanType.NONE
                    }
                    this.bean = bean
                    actionType = 1
                    beanType = if (wallpaperType == 0) StringDecoder.decode("") else if (wallpaperType == 1) StringDecoder.decode("") else ""
                    fromPage = if (wallpaperType == 0) StringDecoder.decode("") else if (wallpaperType == 1) StringDecoder.decode("") else ""
                },
                object : PayCallback<Int> {
                    override fun onSuccess(result: Int) {
                        requestStoragePermission(holder, bean)
                    }

                    override fun onFailure(reason: Int) {
                        showAdThenDownload(holder, bean)
                    }
                })
        } else {
            requestStoragePermission(holder, bean)
        }
    }

    /**
     * 检查存储权限后下载壁纸
     */
    private fun requestStoragePermission(holder: BaseViewHolder, bean: WallPaperBean) {
        // Both permissions are checked together. If either is missing, a hint dialog stays up
        // while the system request runs and is dismissed on either outcome.
        if (!PermissionUtils.isGranted(StringDecoder.decode(""), StringDecoder.decode(""))) {
            PermissionHintDialog.show(context, StringDecoder.decode(""))
            val permissionUtils = PermissionUtils.permission(StringDecoder.decode(""), StringDecoder.decode(""))
            permissionUtils.callback(object : PermissionUtils.SimpleCallback {
                // On denial the user is offered a dialog that opens the app's settings page; the
                // request is not retried automatically.
                override fun onDenied() {
                    PermissionHintDialog.dismiss()
                    DialogHelper.DialogBuilder(activity)
                        .asCustom(
                            RequestPermissionDialog(activity)
                                .withDialogCallBack(object : Callback<String> {
                                    override fun call(result: String) {
                                        PermissionUtils.launchAppDetailsSettings()
                                    }
                                })
                        )
                        .show()
                }

                override fun onGranted() {
                    PermissionHintDialog.dismiss()
                    downloadWallpaperWithProgress(bean, holder)
                }
            })
            // The callback is attached before request so the result reaches it.
            permissionUtils.request()
        } else {
            downloadWallpaperWithProgress(bean, holder)
        }
    }

    /**
     * 请求悬浮权限
     */
    private fun requestDrawOverlayPermission(holder: BaseViewHolder, bean: WallPaperBean) {
        // From API 23 drawing over other apps needs an explicit grant, so the check runs there.
        // Below 23 the charging animation is applied at once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                applyChargeWallpaper(bean)
            } else {
                DialogHelper.DialogBuilder(activity)
                    .asCustom(
                        RequestFloatPermissionDialog(
                            activity,
                            object : RequestFloatPermissionDialog.FloatPermissionCallback {
                                // Confirming the dialog first calls FullScreenAdManager.enableAd
                                // and then opens the system overlay request. Only a grant
                                // continues to applyChargeWallpaper.
                                override fun onConfirm() {
                                    FullScreenAdManager.enableAd()
                                    PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                                        override fun onGranted() {
                                            applyChargeWallpaper(bean)
                                        }

                                        override fun onDenied() {
                                        }
                                    })
                                }
                            })
                    )
                    .show()
            }
        } else {
            applyChargeWallpaper(bean)
        }
    }

    /**
     * 打开多类壁纸页面
     */
    fun openMulticlassWallpaper(bean: WallPaperBean) {
        MulticlassWallpaperAct.start(activity, bean)
    }

    /**
     * 加载图片
     */
    fun loadImage(context: Context, imageView: ImageView, source: String?) {
        // A null or empty source is skipped, leaving whatever the view already shows.
        if (!TextUtils.isEmpty(source)) {
            ImageLoader.with(context).load(source).into(imageView)
        }
    }

    /**
     * 加载首张大图
     */
    fun loadFirstBigImage(imageView: ImageView, bean: WallPaperBean) {
        // Only the first image of the group is used. A null or empty group, a null first element
        // or an empty url leaves the view untouched. The adapter's own context is used, not a
        // passed one.
        bean.imageGroup.takeUnless { list -> list.isNullOrEmpty() }?.let {
            val item = it[0]
            val url = item?.img_url
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.with(context)
                    .load(url)
                    .into(imageView)
            }
        }
    }

    /**
     * 设置收藏图标
     */
    fun setCollectIcon(imageView: ImageView, isCollected: Boolean) {
        // The icon set depends on the account channel: one channel value uses the fingertip icons
        // and every other channel uses the default pair.
        val resId = if (AccountState.getChannel() == StringDecoder.decode("")) {
            if (isCollected) R.mipmap.fingertip_ic_collect_yes else R.mipmap.fingertip_ic_collect_no
        } else {
            if (isCollected) R.mipmap.ic_collect_yes else R.mipmap.ic_collect_no
        }
        imageView.setImageResource(resId)
    }

    /**
     * 设置数量文本
     */
    fun setCountText(textView: TextView, count: Int) {
        // Counts of 10000 and above are shown in units of ten thousand, formatted with two
        // decimals plus a suffix. For example, 12345 gives 1.23 plus the suffix, while 9999 is
        // shown as "9999".
        textView.text = if (count >= 10000) {
            NumberUtils.format(count / 10000f, 2) + StringDecoder.decode("")
        } else {
            count.toString()
        }
    }

    /**
     * 设置点赞图标
     */
    fun setLikeIcon(imageView: ImageView, isLiked: Boolean) {
        imageView.setImageResource(
            if (isLiked) R.mipmap.ic_like_yes else R.mipmap.ic_like_no
        )
    }

    /**
     * 打开装饰详情
     */
    fun openDecorateDetail(holder: BaseViewHolder, bean: WallPaperBean) {
        // The click is reported with the page source before the decorate detail screen opens for
        // this wallpaper.
        AnalyticsReporter.trackEvent(
            StringDecoder.decode(""),
            AnalyticsReporter.copy(
                mobileType = StringDecoder.decode(""),
                servType = StringDecoder.decode(""),
                brand = StringDecoder.decode(""),
                position = StringDecoder.decode(""),
                goodsId = bean.id.toString(),
                fromPageId = pageInfo
            )
        )
        DecorateDetailActivity.start(activity, bean)
    }

    /**
     * 供子类覆写的空实现
     */
    open fun onWallpaperTypeChanged(position: Int) {
        // no-op
    }

    /**
     * 供子类覆写的空实现
     */
    open fun onWallpaperHidden() {
        // no-op
    }

    /**
     * 点赞
     */
    fun onLikeClick(bean: WallPaperBean) {
        // The report happens before the login check, so taps while logged out are still counted.
        AnalyticsReporter.trackEvent(
            StringDecoder.decode(""),
            AnalyticsReporter.copy(
                mobileType = StringDecoder.decode(""),
                servType = StringDecoder.decode(""),
                brand = StringDecoder.decode(""),
                position = StringDecoder.decode(""),
                category = DetailPresenter.getCurrentCategory()?.name.toString(),
                goodsId = bean.id.toString(),
                fromPageId = pageInfo
            )
        )
        EventTracker.report(
            ReportEvent(
                bean.id.toString(),
                if (wallpaperType == 0) ReportType.dynamicType() else ReportType.staticType(),
                ChannelProvider.detailChannel()
            ).also {
                it.categoryId = DetailPresenter.getCurrentCategory()?.id.toString()
                it.firstDayFlag = WallpaperAppState.getFirstDayFlag().toString()
                it.sex = WallpaperAppState.getSex().toString()
            }
        )
        // Without a cached profile, a login dialog that cannot be cancelled is shown and no
        // interaction is submitted.
        if (!WallpaperAppState.hasCachedProfile()) {
            DialogHelper.DialogBuilder(activity)
                .setCancelable(false)
                .asCustom(LoginDialog(activity))
                .show()
            return
        }
        // Toggles on the bean's current likeStatus, passing interaction kind 1 (onCollectClick
        // passes 0). The bean's flag is not changed here.
        if (bean.likeStatus) {
            WallPaperModuleHelper.cancelInteraction(1, bean.id)
        } else {
            WallPaperModuleHelper.submitInteraction(1, bean.id)
        }
    }

    /**
     * 设置数量显示
     */
    fun setCountLabel(textView: TextView, count: Int) {
        // Same rule as setCountText: 15600 becomes 1.56 plus the suffix, and smaller counts are
        // shown unchanged.
        textView.text = if (count >= 10000) {
            NumberUtils.format(count / 10000f, 2) + StringDecoder.decode("")
        } else {
            count.toString()
        }
    }

    /**
     * 点击收藏
     */
    fun onCollectClick(bean: WallPaperBean) {
        AnalyticsReporter.trackEvent(
            StringDecoder.decode(""),
            AnalyticsReporter.copy(
                mobileType = StringDecoder.decode(""),
                servType = StringDecoder.decode(""),
                brand = StringDecoder.decode(""),
                position = StringDecoder.decode(""),
                category = DetailPresenter.getCurrentCategory()?.name.toString(),
                goodsId = bean.id.toString(),
                fromPageId = pageInfo,
                substatus = StringDecoder.decode(if (wallpaperType == 0) "" else "")
            )
        )
        // Same login gate as onLikeClick, again placed after the analytics report.
        if (!WallpaperAppState.hasCachedProfile()) {
            DialogHelper.DialogBuilder(activity)
                .setCancelable(false)
                .asCustom(LoginDialog(activity))
                .show()
            return
        }
        // Toggles on collectStatus, passing interaction kind 0 to the same helper calls used for
        // likes.
        if (bean.collectStatus) {
            WallPaperModuleHelper.cancelInteraction(0, bean.id)
        } else {
            WallPaperModuleHelper.submitInteraction(0, bean.id)
        }
    }

    /**
     * 显示Tag列表
     */
    fun showTagList(rvTags: RecyclerView, tagStr: String?) {
        // The list starts hidden and becomes visible only once at least one tag is parsed. A null
        // string leaves it hidden.
        rvTags.visibility = View.INVISIBLE
        tagStr?.let {
            // Two markers are removed, the rest is split on a separator, and each piece loses its
            // first and last character. A piece shorter than two characters makes substring throw;
            // the catch absorbs it and the list stays hidden.
            val str = it
                .replace(StringDecoder.decode(""), "")
                .replace(StringDecoder.decode(""), "")
            try {
                val split = str.split(StringDecoder.decode(""))
                val tempTags: MutableList<String> = mutableListOf()
                for (sp in split) {
                    val tag = sp.substring(1, sp.length - 1)
                    tempTags.add(tag)
                }
                if (tempTags.isNotEmpty()) {
                    rvTags.visibility = View.VISIBLE
                    val mAdapter = TagAdapter()
                    // A new Flexbox layout manager and TagAdapter are created on each call, laying
                    // the tags out in wrapping rows from the start edge.
                    rvTags.layoutManager = FlexboxLayoutManager(activity).apply {
                        setFlexDirection(FlexDirection.ROW)
                        flexWrap = FlexWrap.WRAP
                        justifyContent = JustifyContent.FLEX_START
                    }
                    rvTags.adapter = mAdapter
                    mAdapter.setList(tempTags)
                }
            } catch (e: Exception) {
            }
        }
    }

    /** 当前展示的壁纸 */
    var currentBean: WallPaperBean? = null

    /**
     * BaseQuickAdapter's binding hook goes to bindItem, which by default calls convertItem, so a
     * subclass can override at either level.
     */
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) = bindItem(holder, item)

    /** 绑定一页壁纸，子类实现 */
    open fun bindItem(holder: BaseViewHolder, item: WallPaperBean) = convertItem(holder, item)

    /**
     * Empty by default: without an override, items are bound with nothing filled in.
     */
    open fun convertItem(holder: BaseViewHolder, bean: WallPaperBean) {}

    /**
     * Lets callers rebind a holder outside the adapter's own binding pass, through the same
     * convert chain.
     */
    fun bindHolder(holder: BaseViewHolder, bean: WallPaperBean) = convert(holder, bean)

    /** 壁纸主按钮 */
    open fun onWallpaperAction(holder: BaseViewHolder, bean: WallPaperBean, isIos: Boolean = false) =
        onWallpaperActionDefault(holder, bean)

    /**
     * Passes isPreview false, so the gate and the ad prompt receive actionType 0.
     */
    fun applyWallpaper(holder: BaseViewHolder, bean: WallPaperBean) = onPreviewClick(holder, bean, false)

    /**
     * Passes isPreview true, so handleEventResult and the support prompt receive actionType 7
     * instead of 0.
     */
    fun previewWallpaper(holder: BaseViewHolder, bean: WallPaperBean) = onPreviewClick(holder, bean, true)

    fun refreshItem(position: Int) {
        // The position is shifted by headerLayoutCount to reach the adapter position. Negative
        // values such as -1 from a missing item are ignored.
        if (position >= 0) notifyItemChanged(position + headerLayoutCount)
    }

    /** 页面销毁时清掉当前壁纸 */
    open fun clearState() {
        // Only currentBean is reset; lastClickTime and adapterMode keep their values.
        currentBean = null
    }

    /**
     * These extension forms get JVM names because each would otherwise compile to the same
     * signature as the two-argument member it forwards to.
     */
    @JvmName("setCollectIconExt")
    fun ImageView.setCollectIcon(isCollected: Boolean) = setCollectIcon(this, isCollected)

    @JvmName("setLikeIconExt")
    fun ImageView.setLikeIcon(isLiked: Boolean) = setLikeIcon(this, isLiked)

    @JvmName("setCountLabelExt")
    fun TextView.setCountLabel(count: Int) = setCountLabel(this, count)

    @JvmName("setCountTextExt")
    fun TextView.setCountText(count: Int) = setCountText(this, count)

    @JvmName("showTagListExt")
    fun RecyclerView.showTagList(tagStr: String?) = showTagList(this, tagStr)

    /**
     * Author avatars go through loadImage, so a null or empty url leaves the view unchanged.
     */
    fun loadAuthorHead(context: Context, imageView: ImageView, url: String?) = loadImage(context, imageView, url)

    /** 预览图加载完后再换上首张大图 */
    fun onPreviewLoaded(imageView: ImageView, bean: WallPaperBean) = loadFirstBigImage(imageView, bean)

    /** 上报用的页面来源 */
    val trackSource: String
        get() = pageInfo

    /**
     * 切换当前模式
     */
    open fun updateAdapterMode(mode: AdapterMode) {
        // Only stores the mode and does not notify the adapter, so items already shown keep their
        // current binding until they are bound again.
        this.adapterMode = mode
    }

    private fun formatDownloadPercent(progress: Int, totalProgress: Int): String {
        // Example: 1 of 3 gives 0.3333, formatted to "0.33", then 33 and "33%". If formatting or
        // parsing the value back throws, an empty string is shown instead.
        val percent = progress.toFloat() / totalProgress
        return try {
            val s = NumberUtils.format(percent, 2)
            (s.toFloat() * 100).toInt().toString() + "%"
        } catch (e: Exception) {
            ""
        }
    }
}
