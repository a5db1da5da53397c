/*
 * Drives applying a magic wallpaper from an activity, optionally gated behind a reward ad.
 * setMagicWallpaper checks shouldShowAd; when no ad is needed or the reward succeeds it calls
 * applyMagicWallpaper, and when the reward fails it falls back to loadRewardAndSet, which shows a
 * support prompt and then a forced motivational ad. applyMagicWallpaper and showSetSuccessDialog
 * both check MagicPermissionHelper first and, lacking permission, launch the wallpaper service
 * picker instead.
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
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

/**
 * Static helper for wallpaper setup operations.
 */
object WallpaperSetupHelper {

    /**
     * Apply the magic wallpaper, or start the wallpaper service picker when not yet allowed.
     */
    private fun applyMagicWallpaper(activity: Activity, bean: MagicBean) {
        // A daily chance is consumed only when permission is present, right before applying;
        // without permission nothing is consumed and the picker starts.
        if (MagicPermissionHelper.hasPermission(activity.applicationContext)) {
            MagicPermissionHelper.consumeDailyChance()
            WallPaperModuleHelper.applyWallpaper(
                activity,
                SetSuccessScene.MAGIC_WALLPAPER,
                bean,
                PageTags.getPageTag(activity)
            )
        } else {
            startMagicWallpaperService(activity)
        }
    }

    /**
     * Whether an ad should be shown before applying the wallpaper.
     */
    private fun shouldShowAd(): Boolean =
        AdManager.canShowAd() &&
                !WallpaperAppState.isVipType1() &&
                !WallpaperAppState.isVipType2() &&
                !WallpaperAppState.isVipType3() &&
                (WallpaperAppState.isHashMatch(288) || !WallPaperModuleHelper.isSetupDisabled())

    /**
     * Set magic wallpaper. May show ad before applying.
     */
    fun setMagicWallpaper(
        activity: Activity,
        bean: MagicBean,
        adContainer: ViewGroup
    ) {
        // An ad is required only when AdManager allows ads, none of the three VIP checks passes,
        // and either the hash check against 288 matches or setup is not disabled.
        if (shouldShowAd()) {
            // The EventHelper carries the bean and action type 6 into the reward flow;
            // loadRewardAndSet uses the same action type.
            WallPaperModuleHelper.showRewardAd(activity, EventHelper().apply {
                this.bean = bean
                actionType = 6
                beanType = StringDecoder.decode("")
                fromPage = StringDecoder.decode("")
            }, object : PayCallback<Int> {
                // The status value is ignored; any success applies the wallpaper, which still
                // rechecks permission.
                override fun onSuccess(status: Int) {
                    applyMagicWallpaper(activity, bean)
                }

                // A failed reward attempt switches to the support-author flow, which offers a
                // second ad instead of giving up.
                override fun onFailure(errCode: Int) {
                    loadRewardAndSet(activity, bean, adContainer)
                }
            })
        } else {
            applyMagicWallpaper(activity, bean)
        }
    }

    /**
     * Start the magic wallpaper service.
     */
    fun startMagicWallpaperService(activity: Activity) {
        ActivityStarter.start(activity)
        // The extra carries a ComponentName pointing at MagicService inside this application.
        val intent =
            Intent(StringDecoder.decode(""))
                .putExtra(
                    StringDecoder.decode(""),
                    ComponentName(activity.application, MagicService::class.java)
                )
        FullScreenAdManager.enableAd()
        // The picker is started for a result with request code 300, so the activity's result
        // handling must use that same code.
        activity.startActivityForResult(intent, 300)
    }

    /**
     * Show the set success dialog.
     */
    fun showSetSuccessDialog(activity: Activity, bean: MagicBean) {
        // Follows the same permission split as applyMagicWallpaper, but on success shows a
        // non-cancelable success dialog instead of applying the wallpaper.
        if (MagicPermissionHelper.hasPermission(activity.applicationContext)) {
            MagicPermissionHelper.consumeDailyChance()
            DialogHelper.DialogBuilder(activity)
                .setCancelable(false)
                .asCustom(
                    MakeWallpaperSetUpDialog(
                        activity,
                        SetUpDialogType.success,
                        null,
                        StringDecoder.decode("")
                    )
                )
                .show()
        } else {
            startMagicWallpaperService(activity)
        }
    }

    /**
     * Load reward ad, then set wallpaper.
     */
    private fun loadRewardAndSet(
        activity: Activity,
        bean: MagicBean,
        adContainer: ViewGroup
    ) {
        // The ad is built and shown only after the user acts on the support prompt, inside
        // onAction.
        WallPaperModuleHelper.showSupportAuthor(activity, EventHelper().apply {
            this.bean = bean
            actionType = 6
            fromPage = StringDecoder.decode("")
        }, object : ActionCallback {
            override fun onAction() {
                // The progress overlay shown here is hidden again in onAdShown and onAdClosed.
                WallpaperAppState.showProgressOverlay(StringDecoder.decode(""), 1)
                val controller = AdController.Builder(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    AdType.MOTIVATIONAL
                )
                    .forceShow()
                    .setListener(object : AdEventAdapter() {
                        override fun onAdShown(ad: AdController) {
                            WallpaperAppState.hideProgressOverlay()
                        }

                        // Closing the ad applies the wallpaper regardless of whether a reward was
                        // granted.
                        override fun onAdClosed(ad: AdController) {
                            WallpaperAppState.hideProgressOverlay()
                            applyMagicWallpaper(activity, bean)
                        }

                        // A failed ad is only reported as an event; the wallpaper is not applied
                        // on this path.
                        override fun onAdFailed(ad: AdController) {
                            EventTracker.report(
                                StringDecoder.decode(""),
                                EventTracker.buildEvent(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    null,
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                        }

                        // Rewarding reports an event and then applies the wallpaper; onAdClosed
                        // applies it as well, each call rechecking permission.
                        override fun onAdRewarded(ad: AdController) {
                            EventTracker.report(
                                StringDecoder.decode(""),
                                EventTracker.buildEvent(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                            applyMagicWallpaper(activity, bean)
                        }
                    })
                    .build()
                // Building only configures the controller; nothing is displayed until show is
                // called with the activity.
                controller.show(activity)
            }
        })
    }
}
