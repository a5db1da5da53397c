/*
 * Singleton that keeps one ad controller for AD_20002 and one state listener. loadAd must run
 * first: it builds and loads the controller, whose callbacks post sticky events and pass ad states
 * to listener. showAd plays the ad only when the controller reports LOADED; otherwise it reports
 * FINISH at once.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import org.greenrobot.eventbus.EventBus

/**
 * 广告管理
 */
object AdManager2 {

    // 广告状态监听
    var listener: AdStateListener? = null
    private var ad: AdController? = null

    /**
     * 展示广告
     * @param listener 广告状态监听
     */
    fun showAd(activity: Activity, listener: AdStateListener?) {
        // Stored before the state check so the controller's callbacks reach this listener.
        this.listener = listener
        if (ad?.getState() == AdStateEnum.LOADED) {
            ad?.show(activity)
        } else {
            // This branch also covers a null controller, so the caller can carry on as if the ad
            // had ended.
            listener?.onStateChanged(AdStateEnum.FINISH)
            // Dropping the controller makes later showAd calls report FINISH until loadAd runs
            // again.
            ad = null
        }
    }

    fun loadAd(activity: Activity) {
        // When skipping, any earlier controller is kept as it is.
        if (MainActivity.isSkipAd()) return
        Tag.log(StringDecoder.decode(""))
        // Replaces any previous controller.
        ad = AdController.Builder(AdTag.AD_20002)
            .setListener(object : AdEventAdapter() {
                override fun onAdShown(adController: AdController) {
                    super.onAdShown(adController)
                    // Sticky posts let subscribers that register later still get the last event; 0
                    // is sent on shown and 1 on loaded.
                    EventBus.getDefault().postSticky(StickyEvent(StringDecoder.decode(""), 0))
                }

                override fun onAdLoaded(adController: AdController) {
                    super.onAdLoaded(adController)
                    EventBus.getDefault().postSticky(StickyEvent(StringDecoder.decode(""), 1))
                }

                override fun onAdClosed(adController: AdController) {
                    super.onAdClosed(adController)
                    listener?.onStateChanged(AdStateEnum.CLOSE)
                    // Cleared only on close; show failure and completion keep the listener.
                    listener = null
                }

                override fun onAdShowFailed(adController: AdController) {
                    super.onAdShowFailed(adController)
                    listener?.onStateChanged(AdStateEnum.SHOW_FAILED)
                }

                override fun onAdCompleted(adController: AdController) {
                    super.onAdCompleted(adController)
                    listener?.onStateChanged(AdStateEnum.FINISH)
                }
            })
            .build()
        ad?.load(activity)
    }
}
