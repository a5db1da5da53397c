/*
 * Watches each activity start and stop to decide whether a full-screen ad appears when the app
 * comes back to the foreground. When startedActivityCount falls to zero, scheduleAd sets adPending
 * and posts a delayed message. If that message fires after adDelayMillis while adAllowed is false,
 * showPending is set. The next onActivityStarted runs tryShowAd, which cancels the timer, applies
 * its skip checks, and then either overlays an ad or only posts the foreground event. enableAd
 * sets adAllowed, and the next tryShowAd that reaches that check skips the ad and clears the flag.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.jpush.android.api.JPushInterface
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.recommend.popular.PopularRecommendActivity
import org.greenrobot.eventbus.EventBus

object FullScreenAdManager : Application.ActivityLifecycleCallbacks {

    /**
     * The what code of the delayed message; handleMessage ignores any other code.
     */
    private const val showAdMessage = 0x10001

    private var adAllowed = false

    /**
     * True from the moment the last started activity stops until the next onActivityStarted
     * consumes it in tryShowAd.
     */
    var adPending = false

    /**
     * Set only after the app has stayed in the background for adDelayMillis; it chooses between
     * showing the ad and just posting the foreground event.
     */
    var showPending = false

    /**
     * Started minus stopped activities; zero or below means none is visible.
     */
    var startedActivityCount = 0

    /**
     * For example, with 5000, coming back after 3 s removes the message before it fires, so
     * showPending stays false and no ad is shown.
     */
    var adDelayMillis = 5000L

    // 进入后台超过 adDelayMillis 后，标记回到前台时需要展示广告
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == showAdMessage && !isAdAllowed()) {
                showPending = true
                Tag.log(StringDecoder.decode(""))
            }
        }
    }

    @JvmStatic
    fun isAdAllowed(): Boolean = adAllowed

    private fun scheduleAd(activity: Activity) {
        adPending = true
        Tag.log(StringDecoder.decode(""))
        // Drops any earlier timer so the delay is always measured from the latest stop.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(showAdMessage, adDelayMillis)
    }

    private fun isFullScreenAdTarget(activity: Activity?): Boolean {
        return activity?.javaClass?.name == StringDecoder.decode("") &&
                ConfigManager.getInstance().isEnabled()
    }

    private fun resetAdState() {
        adAllowed = false
        showPending = false
    }

    private fun isMainActivity(activity: Activity): Boolean =
        activity.javaClass.name == MainActivity::class.java.name

    /**
     * Matches by localClassName, so any instance of the same class in BaseActivity.activities
     * counts.
     */
    private fun isInActivityStack(activity: Activity): Boolean =
        BaseActivity.activities.any {
            it.localClassName == activity.localClassName
        }

    private fun canShowAd(activity: Activity): Boolean =
        if (activity is BaseActivity) activity.isSwipeBackEnabled() else false

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++
        Tag.log(StringDecoder.decode("") + activity.localClassName)
        if (adPending) {
            tryShowAd(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivityCount--
        Tag.log(StringDecoder.decode("") + activity.localClassName)
        // Uses <= so a count that went negative still schedules.
        if (startedActivityCount <= 0) {
            scheduleAd(activity)
        }
    }

    private fun tryShowAd(activity: Activity) {
        // Clearing adPending and the timer first means a return before the delay expires cancels
        // the message before it can set showPending.
        adPending = false
        Tag.log(StringDecoder.decode("") + activity.localClassName)
        handler.removeCallbacksAndMessages(null)

        if (adAllowed) { resetAdState(); return }
        // Returns without resetAdState, unlike the neighbouring checks, so showPending keeps its
        // value here.
        if (!isInActivityStack(activity)) return
        if (!canShowAd(activity)) { resetAdState(); return }

        if (isMainActivity(activity)) {
            Tag.log(StringDecoder.decode(""))
            MainActivityAdManage.setAdEnabled(false)
        }

        // Skips the ad while the popular-recommend holder reports both loaded and downloading.
        val popularState = PopularRecommendActivity.PopularStateHolder
        if (popularState.isLoaded() && popularState.isDownloading()) {
            resetAdState(); return
        }

        // Clears the JPush badge count on every return that passes the checks above.
        JPushInterface.setBadgeNumber(activity.applicationContext, 0)

        if (showPending) {
            resetAdState()
            Tag.log(StringDecoder.decode(""))
            showFullScreenAd(activity)
        } else {
            postShowEvent()
        }
    }

    /**
     * The listener captures container and view as vars, so the later callbacks remove the same
     * overlay that onAdPrepared added.
     */
    private fun showFullScreenAd(activity: Activity) {
        var container: ViewGroup? = null
        var view: View? = null

        AdController.Builder(
            adId = StringDecoder.decode(""),
            des = StringDecoder.decode(""),
            adType = AdType.FULL
        )
            .setListener(object : AdEventAdapter() {
                override fun onAdPrepared(controller: AdController) {
                    try {
                        // The overlay is added only once the ad is prepared, full size (-1 is
                        // MATCH_PARENT) over the decor view, and its flAdRoot frame is given to
                        // load. Any exception is swallowed, so no overlay or ad results.
                        container = activity.window.decorView as ViewGroup
                        view = LayoutInflater.from(activity)
                            .inflate(R.layout.layout_ad_full_screen, null)
                        val params = FrameLayout.LayoutParams(-1, -1)
                        container?.addView(view, params)
                        val slotState = AdSlotState()
                        slotState.setContainer(view?.findViewById<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.flAdRoot))
                        controller.load(activity, slotState)
                    } catch (e: Exception) {
                        // 忽略异常
                    }
                }

                override fun onAdLoadFailed(controller: AdController) {
                    container?.removeView(view)
                    // PauseEvent is posted only while adPending is false, meaning the app has not
                    // gone to the background again since the ad started.
                    if (!adPending) EventBus.getDefault().post(PauseEvent())
                }

                override fun onAdShowFailed(controller: AdController) {
                    container?.removeView(view)
                    if (!adPending) EventBus.getDefault().post(PauseEvent())
                }

                override fun onAdClosed(controller: AdController) {
                    container?.removeView(view)
                    if (!adPending) EventBus.getDefault().post(PauseEvent())
                    // After closing, it also posts the foreground event that the no-ad path would
                    // have posted.
                    postShowEvent()
                }

                override fun onAdDismissed(controller: AdController) {
                    if (!adPending) EventBus.getDefault().post(PauseEvent())
                    postShowEvent()
                }

                override fun onAdClicked(controller: AdController) {
                    PopupTracker.track()
                }
            })
            .build()
            .show(activity)
    }

    /**
     * Posts AppForegroundEvent only when BaseActivity's top is a MainActivity; otherwise it does
     * nothing.
     */
    private fun postShowEvent() {
        val top = BaseActivity.getTop()
        if (top is MainActivity) {
            EventBus.getDefault().post(AppForegroundEvent())
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Matches the destroyed activity against a decoded class name and requires ConfigManager
        // to report enabled.
        if (isFullScreenAdTarget(activity)) {
            WallpaperAppState.hideProgressOverlay()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    /**
     * The flag stays set until a tryShowAd call clears it.
     */
    fun enableAd() { adAllowed = true }

    // 去支付前调用：回到前台时不再插全屏广告
    fun preload() = enableAd()

    // 去登录前调用：从登录页回来时不插全屏广告
    fun onLoginStart() = enableAd()
}
