/*
 * Applies a landing wallpaper from an activity, with or without an ad gate first. startLanding
 * asks shouldShowAd. When it allows an ad, WallPaperModuleHelper.applyWithAd runs, and its
 * callback either applies the wallpaper or falls back to showGravityPreview, which offers a
 * motivational ad before applying. Every apply route ends in applyWallpaperOrRequest, and
 * showSetupDialog follows the same pattern. Both check
 * LandingWallpaperConfig.isLandingWallpaperActive: when it is active they save the cached path and
 * group and show a success screen; otherwise launchWallpaperService starts an activity for result
 * that targets LandingService. The object keeps no state of its own.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

object LandingWallpaperLauncher {
    /**
     * Users that shouldShowAd rejects go straight to applyWallpaperOrRequest; the rest go through
     * applyWithAd first. group is only used on the failure fallback, as the container for the
     * motivational ad.
     */
    fun startLanding(
        activity: Activity,
        bean: LandingBean,
        elementGroup: LandingElementGroupBean,
        group: ViewGroup,
    ) {
        if (shouldShowAd()) {
            WallPaperModuleHelper.applyWithAd(
                activity,
                EventHelper().apply {
                    this.bean = bean
                    actionType = 8
                    beanType = StringDecoder.decode("")
                    fromPage = StringDecoder.decode("")
                },
                object : PayCallback<Int> {
                    // The ad flow succeeded, so this takes the same path as the no-ad branch. The
                    // Int argument is not read.
                    override fun onSuccess(msg: Int) {
                        applyWallpaperOrRequest(activity, bean, elementGroup)
                    }

                    // A failed applyWithAd does not end the flow: the user gets the support-author
                    // prompt and a motivational ad as a second route to applying.
                    override fun onFailure(msg: Int) {
                        showGravityPreview(activity, bean, elementGroup, group)
                    }
                },
            )
        } else {
            applyWallpaperOrRequest(activity, bean, elementGroup)
        }
    }

    /**
     * Same decision as applyWallpaperOrRequest, but the active branch shows a non-cancelable
     * MakeWallpaperSetUpDialog of type success instead of the success scene.
     */
    fun showSetupDialog(activity: Activity) {
        if (LandingWallpaperConfig.isLandingWallpaperActive(activity.applicationContext)) {
            // saveCachedPath runs before persistGroup here and in applyWallpaperOrRequest, so both
            // routes store state in the same order.
            LandingWallpaperConfig.saveCachedPath()
            LandingWallpaperConfig.persistGroup()
            DialogHelper.Builder(activity)
                .setCancelable(false)
                .asCustom(
                    MakeWallpaperSetUpDialog(
                        activity,
                        SetUpDialogType.success,
                        null,
                        StringDecoder.decode(""),
                    ),
                )
                .show()
        } else {
            launchWallpaperService(activity)
        }
    }

    /**
     * ActivityStarter.start runs before the intent is built. The extra holds a ComponentName for
     * LandingService, built with the application as the context. The result comes back to this
     * activity's onActivityResult with request code 400, so the caller must match that code.
     */
    fun launchWallpaperService(activity: Activity) {
        ActivityStarter.start(activity)
        val intent = Intent(StringDecoder.decode("")).apply {
            putExtra(
                StringDecoder.decode(""),
                ComponentName(
                    activity.application,
                    LandingService::class.java,
                ),
            )
        }
        // enableAd is called before the activity is started, so it takes effect before control
        // leaves for the launched screen.
        FullScreenAdManager.enableAd()
        activity.startActivityForResult(
            intent,
            400,
        )
    }

    /**
     * True only when AdManager allows ads, the user has none of the three VIP types, and either
     * isHashMatch(288) holds or the channel is not special. Example: a non-VIP user on a special
     * channel with isHashMatch(288) false sees no ad and applies directly.
     */
    private fun shouldShowAd(): Boolean = AdManager.canShowAd() &&
        !(
            WallpaperAppState.isVipType1() || WallpaperAppState.isVipType2() ||
                WallpaperAppState.isVipType3()
            ) &&
        (
            WallpaperAppState.isHashMatch(288) ||
                !WallPaperModuleHelper.isSpecialChannel()
            )

    /**
     * Final step of each apply route. If the landing wallpaper is already active, it caches the
     * path and group and shows the GRAVITY_WALLPAPER success scene tagged with the activity's page
     * tag; otherwise it launches the wallpaper service so the wallpaper can be set first.
     */
    private fun applyWallpaperOrRequest(
        activity: Activity,
        bean: LandingBean,
        elementGroup: LandingElementGroupBean,
    ) {
        if (LandingWallpaperConfig.isLandingWallpaperActive(activity.applicationContext)) {
            LandingWallpaperConfig.saveCachedPath()
            LandingWallpaperConfig.persistGroup()
            WallPaperModuleHelper.showSuccess(
                activity,
                SetSuccessScene.GRAVITY_WALLPAPER,
                bean,
                PageTags.getPageTag(activity),
            )
        } else {
            launchWallpaperService(activity)
        }
    }

    /**
     * Fallback after a failed applyWithAd. The support-author prompt decides whether to go on;
     * only onContinue loads the motivational ad.
     */
    private fun showGravityPreview(
        activity: Activity,
        bean: LandingBean,
        elementGroup: LandingElementGroupBean,
        group: ViewGroup,
    ) {
        WallPaperModuleHelper.showSupportAuthor(
            activity,
            EventHelper().apply {
                this.bean = bean
                actionType = 8
                fromPage = StringDecoder.decode("")
            },
            object : ActionCallback {
                override fun onContinue() {
                    // The overlay shown here is hidden in onAdCompleted and onAdDismissed.
                    WallpaperAppState.showProgressOverlay(StringDecoder.decode(""), 1)
                    AdController.Builder(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        AdType.MOTIVATIONAL,
                    )
                        .forceShow()
                        .setContainer(
                            AdSlotState().apply {
                                // The ad is rendered inside the ViewGroup the caller passed to
                                // startLanding.
                                setContainer(group)
                            },
                        )
                        .setListener(
                            object : AdEventAdapter() {
                                // Only a completed ad applies the wallpaper; a dismissed ad just
                                // hides the overlay and applies nothing.
                                override fun onAdCompleted(ad: AdController) {
                                    WallpaperAppState.hideProgressOverlay()
                                    applyWallpaperOrRequest(
                                        activity,
                                        bean,
                                        elementGroup,
                                    )
                                }

                                // Records an analytics event when the ad is clicked; this does not
                                // change the apply flow.
                                override fun onAdClicked(ad: AdController) {
                                    EventTracker.track(
                                        eventCode = StringDecoder.decode(""),
                                        event = EventTracker.buildEvent(
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            contentName = StringDecoder.decode(""),
                                            action = StringDecoder.decode(""),
                                        ),
                                    )
                                }

                                // Records an analytics event when the ad is shown.
                                override fun onAdShown(ad: AdController) {
                                    EventTracker.track(
                                        eventCode = StringDecoder.decode(""),
                                        event = EventTracker.buildEvent(
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                        ),
                                    )
                                }

                                override fun onAdDismissed(ad: AdController) {
                                    WallpaperAppState.hideProgressOverlay()
                                }
                            },
                        )
                        .build()
                        .show(activity)
                }
            },
        )
    }
}
