/*
 * Binds a list of gravity wallpaper previews, where each row gets a VIP tag, a preview image and a
 * set-wallpaper button, and caches its holder by layout position. selectItem sends analytics,
 * records the chosen position, shows that row's progress view and starts a download. When a
 * download succeeds for the still-selected item, the adapter enables the button, hides the
 * progress view, and refreshPreview lays a live GLSurfaceView4D over the row. A button tap may
 * first ask for permission, then goes to handleSetWallpaper, which either runs a pay flow with a
 * motivational-ad fallback or calls applyWallpaper directly. selectedPosition, viewHolders,
 * glSurfaceView and previewBackground are shared across these paths, and setActivity must run
 * before any of them touches activity.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview.GLSurfaceView4D
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

import unnamed.AdController
import unnamed.AdEventAdapter
import unnamed.ActionCallback
import unnamed.AnalyticsReporter
import unnamed.ChannelProvider
import unnamed.EventTracker
import unnamed.GravityJsonConverter
import unnamed.GravityPayHelper
import unnamed.GravityWallpaperDownloader
import unnamed.ImageLoader
import unnamed.LoadMoreModule
import unnamed.LoadMoreModuleProvider
import unnamed.MagicListener
import unnamed.PayCallback
import unnamed.RenderFactory
import unnamed.ReportEvent
import unnamed.ReportType
import unnamed.StringDecoder
import unnamed.WallpaperAppState

class GravityPreviewAdapter : BaseQuickAdapter<GravityBean, BaseViewHolder>(
    R.layout.item_gravity_preview
), LoadMoreModuleProvider {
    /**
     * lateinit, so reading it before setActivity has run throws; the permission request, pay flow,
     * ad display and applyWallpaper all read it.
     */
    private lateinit var activity: GravityPreviewActivity
    /**
     * The preview image view of the row that last got a live preview; refreshPreview makes the old
     * one visible again before pointing this field at the new row.
     */
    private var previewBackground: ImageView? = null
    /**
     * At most one live view is held here; refreshPreview and releasePreview release it before
     * dropping the reference.
     */
    private var glSurfaceView: GLSurfaceView4D? = null
    private var previewLayout: FrameLayout? = null
    /**
     * Stays -1 until selectItem runs; refreshPreview does nothing while it is -1.
     */
    private var selectedPosition = -1
    /**
     * Maps a layout position to the holder that last bound it; convert only adds or overwrites
     * entries and never removes them.
     */
    private val viewHolders = HashMap<Int, BaseViewHolder>()

    override fun createLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): LoadMoreModule {
        return super.createLoadMoreModule(baseQuickAdapter)
    }

    override fun convert(holder: BaseViewHolder, bean: GravityBean) {
        // Cached before binding so that download callbacks and refreshPreview can later find this
        // row's views by position.
        viewHolders[holder.layoutPosition] = holder
        bindPreviewItem(holder, bean)
    }

    fun setActivity(activity: GravityPreviewActivity) {
        this.activity = activity
    }

    fun setPreviewLayout(previewLayout: FrameLayout) {
        this.previewLayout = previewLayout
    }

    /**
     * Requires position to be inside data and its row already bound, since the cached holder is
     * dereferenced with !! below.
     */
    fun selectItem(position: Int) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                page = StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                item = StringDecoder.decode(""),
                sourceScene = GravityPreviewActivity.getScene().info
            )
        )

        val bean = data[position]
        val reportEvent = ReportEvent(
            bean.id.toString(),
            ReportType.wallpaperType(),
            ChannelProvider.previewChannel()
        )
        reportEvent.setFirstDayFlag(WallpaperAppState.getFirstDayFlag().toString())
        reportEvent.setSex(WallpaperAppState.getSex().toString())
        AnalyticsReporter.report(reportEvent)
        // Set before the download starts because its callbacks and every later step read the item
        // at this position.
        selectedPosition = position

        Tag.logMessage(StringDecoder.decode("") + selectedPosition)
        // The progress view shown here is hidden again in the download's onSuccess.
        viewHolders[selectedPosition]!!.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.VISIBLE

        requestPreviewUnlock()
    }

    /**
     * The callbacks compare the returned id with the item at selectedPosition at callback time, so
     * a late result for an earlier selection is ignored. For example, select id 10 and then id 20:
     * a success for 10 arriving afterwards returns early and changes nothing.
     */
    private fun requestPreviewUnlock() {
        val imagesDownload = GravityWallpaperDownloader(object : MagicListener {
            override fun onFailed(id: Int) {
                // Runs before the id check, so even a failure for an item that is no longer
                // selected hides the overlay; onSuccess hides it only after its check.
                WallpaperAppState.hideProgressOverlay()
                if (getItem(selectedPosition).id != id) {
                    return
                }
                Toast.makeText(
                    context,
                    StringDecoder.decode(""),
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun onSuccess(id: Int) {
                if (getItem(selectedPosition).id != id) {
                    return
                }
                WallpaperAppState.hideProgressOverlay()
                // The ?. chain gives null when no holder is cached for the position, and the
                // button is then left unchanged.
                val tv: TextView? = viewHolders[selectedPosition]?.itemView?.findViewById(R.id.tvSetWallpaper)
                if (tv != null) {
                    tv.isEnabled = true
                }

                val rl: RelativeLayout? = viewHolders[selectedPosition]?.itemView?.findViewById(R.id.rlProgress)
                if (rl != null) {
                    rl.visibility = View.GONE
                }

                refreshPreview()
            }
        })
        imagesDownload.startDownload(getItem(selectedPosition))
    }

    private fun bindPreviewItem(holder: BaseViewHolder, bean: GravityBean) {
        // vipFeatures=1，代表是VIP壁纸，给VIP打标
        if (bean.vipFeatures == 1) {
            holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper)
                .visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility = View.GONE
        }

        // This background image is what refreshPreview later fades out once the live view is in
        // place.
        ImageLoader.with(context).load(bean.previewImage)
            .into(holder.itemView.findViewById(R.id.previewBackground))
        // The login state is read at bind time, so the button style changes only when the row is
        // bound again.
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setBackgroundResource(
            if (WallpaperAppState.isUserLoggedIn()) R.drawable.bg_theme_c35_nature else R.drawable.bg_common_button_c35)
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            // A second tap on the same view within 1000 ms is ignored.
            if (DebouncingUtils.isValid(it, 1000)) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        page = StringDecoder.decode(""),
                        module = StringDecoder.decode(""),
                        action = StringDecoder.decode(""),
                        item = StringDecoder.decode(""),
                        contentId = bean.id.toString(),
                        sex = WallpaperAppState.getSex(),
                        sourceScene = GravityPreviewActivity.getScene().info
                    )
                )
                // Without a ready account the permission step is skipped; otherwise the read/write
                // permission must be granted, and a denial only shows a toast.
                if (!WallpaperAppState.isAccountReady()) {
                    handleSetWallpaper(bean)
                    return@setOnClickListener
                }
                PermissionHelper.requestRwPermission(activity, object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        handleSetWallpaper(bean)
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })

            }
        }
    }

    /**
     * Builds theme and render objects from the selected item's JSON, places a new GL view in the
     * row's previewView container, and fades the static image out over 1200 ms.
     */
    private fun refreshPreview() {
        glSurfaceView?.release()
        glSurfaceView = null
        previewBackground?.visibility = View.VISIBLE
        if (selectedPosition != -1) {
            val vh = viewHolders[selectedPosition]
            previewBackground =
                vh!!.itemView.findViewById(R.id.previewBackground)
            // The posted block runs later and reads selectedPosition again, so it acts on whatever
            // is selected at that moment.
            previewBackground!!.post {
                val gravityJson = GravityJsonConverter(getItem(selectedPosition))
                val themesListObject = ThemesListObject(
                    WallPaperModuleHelper.getThemeCategory(),
                    gravityJson.buildPrimaryJson()
                )
                val renderObject =
                    RenderObject(gravityJson.buildSecondaryJson())
                glSurfaceView = GLSurfaceView4D(
                    context,
                    themesListObject,
                    RenderFactory.createRenderer(
                        renderObject,
                        themesListObject
                    )
                )
                val vh = viewHolders[selectedPosition]
                val parentLayout =
                    vh!!.itemView.findViewById<FrameLayout>(R.id.previewView)
                // Clearing the container first keeps it to a single GL view even when the same row
                // is refreshed twice.
                parentLayout.removeAllViews()
                parentLayout.addView(
                    glSurfaceView,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                )
                AnimationUtils.animateView(
                    previewBackground!!,
                    AnimationUtils.AnimationState.STATE_HIDDEN,
                    1200
                )
            }
            // Fires right away, without waiting for the posted block to build the view.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    page = StringDecoder.decode(""),
                    module = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    item = StringDecoder.decode(""),
                    contentId = getItem(selectedPosition)?.id.toString(),
                    sex = WallpaperAppState.getSex(),
                    sourceScene = GravityPreviewActivity.getScene().info
                )
            )
        }
    }

    /**
     * The tapped bean is used only for reporting and the pay request; applyWallpaper works from
     * the item at selectedPosition.
     */
    private fun handleSetWallpaper(bean: GravityBean){
        val reportEvent = ReportEvent(
            bean.id.toString(),
            ReportType.wallpaperType(),
            ChannelProvider.channel()
        )
        reportEvent.setFirstDayFlag(WallpaperAppState.getFirstDayFlag().toString())
        reportEvent.setSex(WallpaperAppState.getSex().toString())
        AnalyticsReporter.report(reportEvent)
        if (shouldShowRewardAd()) {
            // If payment succeeds the wallpaper is applied; any failure code leads to the
            // motivational-ad prompt instead.
            WallPaperModuleHelper.payForWallpaper(activity, EventHelper().apply {
                this.bean = bean
                actionType = 4
                beanType = StringDecoder.decode("")
                fromPage = StringDecoder.decode("")
            }, object : PayCallback<Int> {
                override fun onSuccess(msg: Int) {
                    applyWallpaper()
                }

                override fun onFailure(code: Int) {
                    triggerMotivationalAd()
                }
            })
            // Returning here means the wallpaper is applied only through the pay callbacks on this
            // path.
            return
        }
        applyWallpaper()
    }

    /**
     * When pay is enabled, it reports success and stores both JSON strings in SharedPreferences;
     * requestPay is called whether or not that check passes.
     */
    private fun applyWallpaper() {
        val gravityJson = GravityJsonConverter(getItem(selectedPosition))
        var isPayEnabled = GravityPayHelper.isPayEnabled(context)
        if (isPayEnabled) {
            WallPaperModuleHelper.onSetSuccess(
                activity,
                SetSuccessScene.WALLPAPER_3D,
                getItem(selectedPosition),
                activity.pageTag
            )
            SPUtils.getInstance().put(StringDecoder.decode(""), gravityJson.buildPrimaryJson().toString())
            SPUtils.getInstance().put(StringDecoder.decode(""), gravityJson.buildSecondaryJson().toString())
        }
        GravityPayHelper.requestPay(
            activity,
            200,
            GravityPayHelper.PayRequest(
                gravityJson.buildPrimaryJson(),
                gravityJson.buildSecondaryJson(),
                WallPaperModuleHelper.getThemeCategory()
            )
        )
    }

    /**
     * True only if ads may show, none of the three VIP types applies, and either the hash check
     * passes or the user is not a VIP. For example, an ad-eligible VIP user whose hash check fails
     * gets false.
     */
    private fun shouldShowRewardAd(): Boolean {
        val canShowAd: Boolean = AdManager.canShowAd()
        return (canShowAd
                && !WallpaperAppState.isVipType1() && !WallpaperAppState.isVipType2() && !WallpaperAppState.isVipType3()
                && (WallpaperAppState.isHashMatch(288) || !WallPaperModuleHelper.isVipUser()))
    }

    /**
     * After the support prompt's action, it shows an overlay and a forced motivational ad. The
     * wallpaper is applied at most once: on reward, or on close if no reward came. Reward followed
     * by close sets rewarded to true, so the close handler skips a second apply.
     */
    private fun triggerMotivationalAd() {
        // Holds the adapter so the anonymous ad listener can call its members explicitly.
        val executor: GravityPreviewAdapter = this
        val target = getItem(selectedPosition)
        WallPaperModuleHelper.showSupportAuthor(
            activity,
            EventHelper().apply {
                this.bean = target
                actionType = 4
                fromPage = StringDecoder.decode("")
            },
            object : ActionCallback {
                override fun onAction() {
                    WallpaperAppState.showProgressOverlay(StringDecoder.decode(""), 1)
                    val adController = AdController.Builder(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        AdType.MOTIVATIONAL
                    )
                        .forceShow()
                        .setListener(object : AdEventAdapter() {
                            // Kept per listener instance, so each ad shown starts unrewarded.
                            private var rewarded = false

                            override fun onAdClosed(adController: AdController) {
                                EventTracker.track(
                                    StringDecoder.decode(""),
                                    EventTracker.buildParams(
                                        page = StringDecoder.decode(""),
                                        module = StringDecoder.decode(""),
                                        action = StringDecoder.decode(""),
                                        item = StringDecoder.decode(""),
                                        state = StringDecoder.decode("")
                                    )
                                )
                                if (!rewarded) executor.applyWallpaper()
                            }

                            override fun onAdShown(adController: AdController) {
                                // The overlay raised in onAction is hidden as soon as the ad
                                // appears.
                                WallpaperAppState.hideProgressOverlay()
                            }

                            override fun onAdRewarded(adController: AdController) {
                                WallpaperAppState.hideProgressOverlay()
                                rewarded = true
                                executor.applyWallpaper()
                            }

                            // Only an event is tracked here; this path neither applies the
                            // wallpaper nor hides the overlay.
                            override fun onAdFailed(adController: AdController) {
                                EventTracker.track(
                                    StringDecoder.decode(""),
                                    EventTracker.buildParams(
                                        page = StringDecoder.decode(""),
                                        module = StringDecoder.decode(""),
                                        item = StringDecoder.decode(""),
                                        state = StringDecoder.decode("")
                                    )
                                )
                            }
                        })
                        .build()
                    adController.show(executor.activity)
                }
            })
    }

    /**
     * Frees the live GL view without touching previewBackground, so the static image's visibility
     * stays as it was.
     */
    fun releasePreview() {
        glSurfaceView?.release()
        glSurfaceView = null
    }
}
