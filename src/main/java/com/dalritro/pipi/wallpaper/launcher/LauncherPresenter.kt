/*
 * Drives the app's launch screen through a fixed chain of startup steps and then leaves it for the
 * right next page. Every step finishes by posting the next LaunchMessage code to one Handler on
 * the main looper, so network and SDK callbacks always resume the chain on the main thread, one
 * step at a time. The order is init, AB code, main tab, ad switch, app config, platform info, user
 * info, video ringtone config, then the ad-and-route step. Each server step moves on after both
 * success and error, so a failed request does not stall the launch. The launchHandled flag ensures
 * the screen navigates away once at most.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import com.dalritro.pipi.wallpaper.vip.GrantVipForLaunchAct
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.WidgetPopHelper
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.json.JSONObject
import unnamed.AbCodeRequester
import unnamed.AdConfigManager2
import unnamed.AdController
import unnamed.AdEventAdapter
import unnamed.AdManager2
import unnamed.AdSlotState
import unnamed.ApiCallbacks
import unnamed.AppLinkChecker
import unnamed.AppSdk
import unnamed.Callback2
import unnamed.Callback4
import unnamed.ChannelMapper
import unnamed.ErrorCallback
import unnamed.EventTracker2
import unnamed.IntentChecker
import unnamed.JPushHelper
import unnamed.LaunchFlow
import unnamed.LaunchGate
import unnamed.LaunchIntentHandler
import unnamed.LogoutListener
import unnamed.OperationScheduler
import unnamed.SensorsAnalytics
import unnamed.StartupTracker
import unnamed.StringDecoder
import unnamed.TabFragmentFactory
import unnamed.UmengInitializer
import unnamed.WallpaperAppState
import unnamed.WidgetLaunchHelper

/**
 * 启动页面的 Presenter，处理初始化和页面跳转逻辑
 */
class LauncherPresenter(mActivity: MyLauncherActivity) {
    /**
     * Bound to the main looper in init; all step dispatch goes through it, and release clears
     * whatever is still queued.
     */
    private val handler: Handler
    var activity: MyLauncherActivity = mActivity
    /**
     * Set by whichever of routeLaunch or launchVipForLaunch runs first, so a later ad callback or
     * a second path cannot start another page or finish the activity twice.
     */
    private var launchHandled = false

    /**
     * Removes every pending launch message so queued steps do not run once the screen is torn
     * down.
     */
    fun release() {
        handler.removeCallbacksAndMessages(null)
    }

    fun start() {
        // Enters the chain at INIT, which runs initAll on the main looper rather than inline.
        sendLaunchMessage(LaunchMessage.INIT)
    }

    /**
     * Public entry into the middle of the chain; once platform info arrives it continues with the
     * user info step.
     */
    fun requestPlatformInfo() {
        AdManager.fetchPlatformInfo { sendLaunchMessage(LaunchMessage.REQUEST_USER_INFO) }
    }

    /**
     * The result code is only logged; whatever it is, the chain goes on after LaunchFlow reports
     * that it has finished.
     */
    private fun loadUserInfo() {
        WallpaperAppState.fetchUserInfo(object : WallpaperAppState.ResultCallback {
            override fun onResult(code: Int) {
                Tag.logTag(StringDecoder.decode("") + code)
                LaunchFlow.runWithCallback(object : LaunchFlow.FinishCallback {
                    override fun onFinish() {
                        sendLaunchMessage(LaunchMessage.REQUEST_VIDEO_RINGTONE_INFO)
                    }
                })
            }
        })
    }

    /**
     * Final step, reached after PayManager.init. VIP type 1 users go straight to routing with no
     * ad, and logged-in users see the launch ad first.
     */
    private fun executeAdAndGo() {
        AdManager2.loadAd(activity)
        val userInfo = WallpaperAppState
        if (userInfo.isVipType1()) {
            routeLaunch()
            return
        }
        // A user who is not logged in gets the VIP-for-launch page only if the launch gate is
        // closed, needsSpecialRoute is true, the user has no VIP right, and the app is in IAP mode
        // or in IAA mode after the first day. For example, an IAA user on the first day falls
        // through to the ad.
        if (userInfo.isUserLoggedIn()) {
            showLaunchAd { routeLaunch() }
        } else if (!LaunchGate.isOpen() && needsSpecialRoute() && !userInfo.hasAnyVipRight()
            && (userInfo.isIapMode() || (userInfo.isIaaMode() && !userInfo.isFirstDay()))
        ) {
            launchVipForLaunch()
        } else {
            showLaunchAd { routeLaunch() }
        }
    }

    /**
     * onDone runs when the guide reports onResult(false) or onLogout; onResult(true) does not call
     * onDone here.
     */
    fun runAfterGuide(onDone: () -> Unit) {
        AppSdk.startGuide(activity, object : LogoutListener {

            override fun onResult(success: Boolean) {
                if (!success) {
                    onDone()
                }
            }

            override fun onLogout() {
                onDone()
            }
        })
    }

    /**
     * Ads for the main activity are turned off before anything else. The SDKs, the launch intent
     * and the pending tab name are set up synchronously. The chain only moves on from the config
     * refresh callback, once the guide has finished.
     */
    private fun initAll() {
        MainActivityAdManage.setAdEnabled(false)
        Widget4DynamicWallpaperManager.initWidgets(activity)
        StartupTracker.trackStartup()
        SensorsAnalytics.init(activity.application)
        UmengInitializer.init()
        JPushHelper.init(activity.applicationContext)
        LaunchIntentHandler.handleIntent(activity.intent)
        TabFragmentFactory.setPendingTabName(activity.intent.getStringExtra(StringDecoder.decode("")) ?: "")
        // call forwards to onResult, so either entry point leads to the same guide-then-AB-code
        // path.
        AdConfigManager2.refreshConfig(object : Callback2<Int> {
            override fun call(value: Int) {
                onResult(value)
            }

            override fun onResult(code: Int) {
                runAfterGuide {
                    PayManager.fetchSingleProduct()
                    sendLaunchMessage(LaunchMessage.REQUEST_AB_CODE)
                }
            }
        })
        ChannelMapper.setErrorCallback(object : ErrorCallback {
            override fun onError(method: Int, message: String?) {
                Tag.logTag(StringDecoder.decode("") + method + StringDecoder.decode("") + message)
            }
        })
        PiPiABManager.postAB(PiPiABEnum.All)
        NewAppWidgetManager.initialize(activity.applicationContext)
    }

    /**
     * Builds the AD_11001 launch ad. onDone can fire more than once, since failed, skipped, closed
     * and dismissed all call it. This is harmless because routeLaunch acts only on its first call.
     */
    private fun showLaunchAd(onDone: () -> Unit) {
        AdController.Builder(AdTag.AD_11001).setListener(object : AdEventAdapter() {
            var callbackActive = true
            override fun onAdFailed(controller: AdController) {
                onDone()
            }

            override fun onAdShown(controller: AdController) {
                super.onAdShown(controller)
            }

            override fun onAdClosed(controller: AdController) {
                if (callbackActive) onDone()
            }

            override fun onAdDismissed(controller: AdController) {
                if (callbackActive) onDone()
            }

            // The ad view is placed in flLaunch4Ad, and its llLaunchAd wrapper is made visible
            // only once an ad has actually loaded.
            override fun onAdLoaded(controller: AdController) {
                val slotState = AdSlotState().apply {
                    container = activity.findViewById<FrameLayout>(R.id.flLaunch4Ad)
                }
                activity.findViewById<ConstraintLayout>(R.id.llLaunchAd).visibility = View.VISIBLE
                controller.load(activity, slotState)
            }

            override fun onAdSkipped(controller: AdController) {
                onDone()
            }
        }).build().show(activity)
    }

    /**
     * The returned code is not used; any result advances to the main tab step.
     */
    private fun requestAbCode() {
        AbCodeRequester.requestCode(object : Callback4<Any?> {
            override fun call(value: Any?) {
                // The cast requires a non-null Number; any other value throws before the chain can
                // advance.
                onResult((value as Number).toInt())
            }

            fun onResult(code: Int) {
                sendLaunchMessage(LaunchMessage.REQUEST_MAIN_TAB)
            }
        })
    }

    /**
     * On success the parsed MainTabBean, which may be null, replaces WallpaperAppState.mainTab.
     * Either way the chain goes on to the ad switch step.
     */
    private fun requestMainTab() {
        EventTracker2().sendEvent14(object : ApiCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val bean: MainTabBean? =
                    if (json == null) null else GsonUtils.fromJson<MainTabBean?>(
                        json.optString(StringDecoder.decode("")),
                        MainTabBean::class.java
                    )
                Tag.logTag(StringDecoder.decode(""))
                WallpaperAppState.mainTab = bean
                sendLaunchMessage(LaunchMessage.REQUEST_AD_SWITCH)
            }

            override fun onError(json: JSONObject?) {
                Tag.logTag(StringDecoder.decode(""))
                sendLaunchMessage(LaunchMessage.REQUEST_AD_SWITCH)
            }
        })
    }

    private fun requestAdSwitch() {
        EventTracker2().sendEvent13(object : ApiCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val bean: AdBean? = if (json == null) null else GsonUtils.fromJson<AdBean?>(
                    json.optString(StringDecoder.decode("")),
                    AdBean::class.java
                )
                Tag.defaultTag(StringDecoder.decode("") + bean?.adOpenState)
                // A missing bean counts as state 1. So 0 disables ads, 1 enables them, and any
                // other value, such as 2, leaves the current ad state unchanged.
                val adOpenState: Int = if (bean == null) 1 else bean.adOpenState
                if (adOpenState != 0) {
                    if (adOpenState == 1) {
                        AdManager.enableAd()
                    }
                } else {
                    AdManager.disableAd()
                }
                sendLaunchMessage(LaunchMessage.REQUEST_APP_CONFIG)
            }

            override fun onError(json: JSONObject?) {
                Tag.defaultTag(StringDecoder.decode(""))
                sendLaunchMessage(LaunchMessage.REQUEST_APP_CONFIG)
            }
        })
        // Starts right after the switch request is issued, without waiting for its reply.
        AdManager.requestAdConfig()
    }

    private fun requestRingtoneConfig() {
        EventTracker2().sendEvent08(object : ApiCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val config: VideoRingtoneConfig? =
                    if (json == null) null else GsonUtils.fromJson<VideoRingtoneConfig?>(
                        json.optString(StringDecoder.decode("")),
                        VideoRingtoneConfig::class.java
                    )

                // The stored config is replaced only when parsing gives a value, so a null result
                // keeps the earlier config.
                config?.let { WallpaperAppState.videoRingtoneConfig = config }
                sendLaunchMessage(LaunchMessage.EXECUTE_AD_AND_GO)
            }

            override fun onError(json: JSONObject?) {
                Tag.defaultTag(StringDecoder.decode(""))
                sendLaunchMessage(LaunchMessage.EXECUTE_AD_AND_GO)
            }
        })
    }

    /**
     * Runs together with the main tab request. The widget pop is offered only when
     * needsSpecialRoute holds.
     */
    private fun refreshOperationsAndPop() {
        OperationScheduler.refreshDueOperations()
        if (needsSpecialRoute()) {
            WidgetPopHelper.showPopIfNeeded(activity)
        }
    }

    /**
     * True when LaunchFlow cannot run and the intent carries no day-recommend push flag, is not a
     * push notification and did not come from a widget. Otherwise the result depends only on
     * whether the intent is an app link.
     */
    private fun needsSpecialRoute(): Boolean {
        if (!LaunchFlow.canRun() && !DayRecommendActivity.hasPushFlag(activity.intent) && !PushNotificationCustomManager.isPushIntent(
                activity.intent
            ) && !WidgetLaunchHelper.isFromWidget(activity.intent)
        ) {
            return true
        }
        return AppLinkChecker.isAppLink(activity.intent)
    }

    /**
     * Targets are checked in a fixed priority order: LaunchFlow for users who have launched
     * before, then the day recommendation push, the push notification, the widget, the app link,
     * and finally MainActivity. The launcher finishes after whichever page is started.
     */
    private fun routeLaunch() {
        if (!launchHandled) {
            launchHandled = true
            if (WallpaperAppState.isLaunchedOnce() && LaunchFlow.canRun()) {
                LaunchFlow.runOn(activity)
            } else if (DayRecommendActivity.hasPushFlag(activity.intent)) {
                DayRecommendActivity.start(activity, true)
            } else if (PushNotificationCustomManager.isPushIntent(activity.intent)) {
                PushNotificationCustomManager.openTargetPage(activity, activity.intent)
            } else if (WidgetLaunchHelper.isFromWidget(activity.intent)) {
                WidgetLaunchHelper.openTargetPage(activity, activity.intent)
            } else if (AppLinkChecker.isAppLink(activity.intent)) {
                // The page id comes from an int extra, and it defaults to 0 when the extra is
                // absent.
                activity.startActivity(
                    IntentChecker.buildPageIntent(
                        activity,
                        activity.intent.getIntExtra(StringDecoder.decode(""), 0)
                    )
                )
            } else {
                // A boolean extra from the launch intent is copied onto the MainActivity intent,
                // defaulting to false.
                val booleanExtra: Boolean = activity.intent.getBooleanExtra(StringDecoder.decode(""), false)
                val intent: Intent = Intent(activity, MainActivity::class.java)
                intent.putExtra(StringDecoder.decode(""), booleanExtra)
                activity.startActivity(intent)
            }

            activity.finish()
        }
    }

    /**
     * Shares the launchHandled guard with routeLaunch. It marks the launch gate as done, so on
     * later launches executeAdAndGo sees the gate open and skips this page.
     */
    private fun launchVipForLaunch() {
        if (!launchHandled) {
            launchHandled = true
            val eventHelper: EventHelper = EventHelper()
            eventHelper.fromPage = PageTag.LAUNCH.des
            GrantVipForLaunchAct.launch(activity, eventHelper)
            LaunchGate.markDone()
            activity.finish()
        }
    }

    private fun startVipActivity(activity: MyLauncherActivity) {
        try {
            val eventHelper: EventHelper = EventHelper()
            eventHelper.fromPage = StringDecoder.decode("")
            BaseVipActivity.eventHelper = eventHelper
            val intent: Intent = Intent(activity, GrantVipAct::class.java)
            intent.putExtra(StringDecoder.decode(""), true)
            activity.startActivity(intent)
            activity.finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the code is sent, with no payload; each step reads its state from shared singletons
     * instead.
     */
    private fun sendLaunchMessage(message: LaunchMessage) {
        handler.sendEmptyMessage(message.code)
    }

    /**
     * Dispatches each message code to its step. Unknown codes are ignored. The main tab step also
     * refreshes scheduled operations first, and the last step initialises payments before the ad
     * decision.
     */
    init {
        this.handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                val what: Int = msg.what
                if (what == LaunchMessage.INIT.code) {
                    initAll()
                } else if (what == LaunchMessage.REQUEST_AB_CODE.code) {
                    requestAbCode()
                } else if (what == LaunchMessage.REQUEST_MAIN_TAB.code) {
                    refreshOperationsAndPop()
                    requestMainTab()
                } else if (what == LaunchMessage.REQUEST_AD_SWITCH.code) {
                    requestAdSwitch()
                } else if (what == LaunchMessage.REQUEST_APP_CONFIG.code) {
                    requestAppConfig()
                } else if (what == LaunchMessage.REQUEST_PLATFORM_INFO.code) {
                    requestPlatformInfo()
                } else if (what == LaunchMessage.REQUEST_USER_INFO.code) {
                    loadUserInfo()
                } else if (what == LaunchMessage.REQUEST_VIDEO_RINGTONE_INFO.code) {
                    requestRingtoneConfig()
                } else if (what == LaunchMessage.EXECUTE_AD_AND_GO.code) {
                    PayManager.init()
                    executeAdAndGo()
                }
            }
        }
    }

    /**
     * On success AdManager.adConfig is replaced by the parsed bean, which may be null. Success and
     * error both continue with the platform info step.
     */
    fun requestAppConfig() {
        EventTracker2().sendEvent27(object : ApiCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                Tag.logTag(StringDecoder.decode("") + json)
                val bean: InnerAdConfigBean? =
                    if (json == null) null else GsonUtils.fromJson<InnerAdConfigBean?>(
                        json.optString(StringDecoder.decode("")),
                        InnerAdConfigBean::class.java
                    )
                AdManager.adConfig = bean
                sendLaunchMessage(LaunchMessage.REQUEST_PLATFORM_INFO)
            }

            override fun onError(json: JSONObject?) {
                Tag.logTag(StringDecoder.decode("") + json)
                sendLaunchMessage(LaunchMessage.REQUEST_PLATFORM_INFO)
            }
        })
    }
}
