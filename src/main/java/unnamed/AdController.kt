/*
 * Takes one ad placement through its gate checks, loading, display and close, and is created only
 * through its Builder. show() runs the checks in checkCanShow, hides the slot and hands a new
 * AdLoadController a listener. That listener records each step in state, toggles the slot's
 * visibility, updates AdShowRecorder and forwards the event to the caller's AdEventAdapter. load()
 * displays an ad that is already loaded; if nothing has been requested yet, it turns on showOnLoad
 * and calls show(), so onAdLoaded displays the ad later.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * 广告控制器
 * - 广告请求
 * - 广告加载
 * - 广告展示
 * - 广告显示后事件管理
 *
 *  无需关注请求时机 广告成功时机 等所有流程
 *  仅需要注意广告生命周期事件即可
 *
 */
class AdController private constructor(
    /**
     * 广告ID
     */
    private var adId: String,
    /**
     * 描述
     */
    private var des: String,
    /**
     * 广告类型
     */
    private var adType: AdType
) {

    /**
     * container is the optional slot that is hidden or shown as the ad progresses; showOnLoad
     * makes onAdLoaded display the ad right away; forceShow skips the daily limit and popup
     * checks.
     */
    private var container: AdSlotState?=null
    private var showOnLoad= false
    private var forceShow=false

    private var listener: AdEventAdapter?=null

    var tag:Any?=null
        private set

    /**
     * Stays null until the first show() call, and load() uses that to decide whether it must
     * request first.
     */
    private var adLoader: AdLoadController?=null

    /**
     * 广告当前状态
     */
    private var state=AdStateEnum.INITIAL

    /**
     * The checks run in order. The AdManager switch and the VIP check block every ad, even with
     * forceShow set; forceShow then passes everything else. Otherwise only FULL and INSERT ads are
     * also blocked by the daily limit or an open popup. Example: an INSERT ad with forceShow while
     * a popup is showing returns true, but the same ad for a VIP user returns false.
     */
    private fun checkCanShow(): Boolean {

        if (!AdManager.canShowAd()){
            return false
        }else if (WallpaperAppState.isVipType1()){
            return false
        }else if(forceShow){
            return true
        }

        if ((adType == AdType.FULL)||(adType == AdType.INSERT)){
            if (AdShowRecorder.isDailyLimitReached()){
                Tag.log(des + StringDecoder.decode("") + adId + StringDecoder.decode(""),logTag)
                return false
            }
            if (PopupTracker.isPopupShowing()){
                Tag.log(des + StringDecoder.decode("") + adId + StringDecoder.decode(""),logTag)
                return false
            }
        }

        return true
    }

    /**
     * 请求并加载广告
     */
    fun show(activity:Activity){
        // A blocked request reports onAdFailed and leaves state unchanged.
        if (!checkCanShow()){
            listener?.onAdFailed(this)
            return
        }
        container?.container?.visibility=View.GONE
        // Each call makes a new loader, replacing any earlier one, and its listener turns loader
        // callbacks into state changes and caller events.
        adLoader = AdLoadController(activity,
            AdDisplayTracker(adId),
            container,
            object :AdLoadListener2(){
               override fun onAdClosed() {
                   state=AdStateEnum.CLOSE
                   Tag.log(des + StringDecoder.decode("") + adId + StringDecoder.decode(""),logTag)
                   AdShowRecorder.recordClose(adId)
                   container?.container?.visibility=View.GONE
                   listener?.onAdClosed(this@AdController)
            }

            override fun onAdFailed(msg: String) {
                state=AdStateEnum.LOAD_FAILED
                Tag.log(des + StringDecoder.decode("") + adId + StringDecoder.decode(""),logTag)
                listener?.onAdFailed(this@AdController)
            }

            override fun onAdLoaded() {
                state=AdStateEnum.LOADED
                Tag.log(des + StringDecoder.decode("") + adId + StringDecoder.decode(""),logTag)
                container?.container?.visibility=View.VISIBLE
                listener?.onAdLoaded(this@AdController)
                // By now adLoader is set, so load() goes straight to showAd and passes no
                // container.
                if (showOnLoad){
                    load(activity)
                }
            }

            override fun onAdShowed() {
                state=AdStateEnum.SHOWED
                Tag.log(des + StringDecoder.decode("") + adId + StringDecoder.decode(""),logTag)
                // Only these three types are recorded as shown, and FULL and INSERT are the two
                // types that checkCanShow limits per day.
                if (adType==AdType.FULL||adType==AdType.INSERT||adType==AdType.MOTIVATIONAL){
                    AdShowRecorder.recordShow(adId,this@AdController)
                }
                listener?.onAdShowed(this@AdController)
            }

            override fun onShowFailed() {
                state=AdStateEnum.SHOW_FAILED
                Tag.log(des + StringDecoder.decode("") + adId + StringDecoder.decode(""),logTag)
                container?.container?.visibility=View.GONE
                listener?.onShowFailed(this@AdController)
            }

            override fun onShowError(errorInfo: AdErrorInfo?) {
                state=AdStateEnum.SHOW_FAILED
                Tag.log(des + StringDecoder.decode("") + adId + StringDecoder.decode(""),logTag)
                container?.container?.visibility=View.GONE
                listener?.onShowFailed(this@AdController)
            }

            override fun onAdFinished() {
                state=AdStateEnum.FINISH
                Tag.log(des + StringDecoder.decode("") + adId + StringDecoder.decode(""),logTag)
                if (adType==AdType.FULL){
                    AdShowRecorder.recordClose(adId)
                }
                listener?.onAdFinished(this@AdController)
            }

        })

        // TextUtils.isEmpty also treats a null request key as empty.
        if (!TextUtils.isEmpty(adLoader?.getRequestKey())){
            adLoader?.startLoading()
        } else {
            // 没有广告位 id：按失败回调，调用方照常往下走
            state=AdStateEnum.LOAD_FAILED
            listener?.onAdFailed(this)
        }

    }

    fun removeViews(){
        container?.container?.removeAllViews()
    }

    /**
     * 展示已加载的广告
     */
    fun load(activity:Activity,container: AdSlotState?=null) {
        // Without a loader, the given slot is stored only if it is non-null, showOnLoad is
        // switched on and a request starts; the onAdLoaded callback then re-enters here and takes
        // the showAd branch.
        if (adLoader == null) { container?.let { this.container = it }; showOnLoad = true; show(activity); return }
        // The container passed here, which may be null, goes only to the loader and is not stored
        // on the controller.
        adLoader?.showAd(activity, container)
    }

    /**
     * build
     */
    class Builder(private var adId: String, private var des: String, private var adType: AdType) {

        constructor(adTag: AdTag):this(adTag.adCode,adTag.adDes,adTag.adType)

        private var container: AdSlotState?=null
        private var showOnLoad= false
        private var forceShow=false

        private var listener: AdEventAdapter?=null

        private var tag:Any?=null

        /**
         * Copies every option onto a new controller, so several builds from the same Builder share
         * its listener and container.
         */
        fun build():AdController{
            val adController = AdController(adId, des, adType)
            adController.tag=tag
            adController.container=container
            adController.listener=listener
            adController.showOnLoad=showOnLoad
            adController.forceShow=forceShow

            return adController
        }

        fun setTag(tag:Any?):Builder{
            this.tag=tag
            return this
        }

        fun setContainer(container: AdSlotState):Builder{
            this.container=container
            return this
        }

        /**
         * This skips only the daily limit and popup checks, not the AdManager switch or the VIP
         * check.
         */
        fun forceShow():Builder{
            this.forceShow=true
            return this
        }

        /**
         * 是否加载完成后展示
         */
        fun showOnLoad():Builder{
            this.showOnLoad=true
            return this
        }

        /**
         * 广告监听
         */
        fun setListener(listener: AdEventAdapter):Builder {
            this.listener=listener
            return this
        }

        fun setAutoShow():Builder = showOnLoad()

        fun setAdSlot(container: AdSlotState):Builder = setContainer(container)

        fun setSlotState(container: AdSlotState):Builder = setContainer(container)

        fun container(container: AdSlotState):Builder = setContainer(container)

        fun setAdListener(listener: AdEventAdapter):Builder = setListener(listener)

        fun listener(listener: AdEventAdapter):Builder = setListener(listener)

        fun adType(adType: AdType):Builder {
            this.adType=adType
            return this
        }

        /**
         * 默认样式：不强制展示，不在加载后自动展示
         */
        fun defaultStyle():Builder {
            // Clears both flags even if an earlier call in the chain set them, so call order
            // matters.
            this.forceShow=false
            this.showOnLoad=false
            return this
        }

        /**
         * 二次展示（如弹窗关闭后的插屏）：请求后直接展示
         */
        fun setSecondaryMode():Builder = showOnLoad()

        /**
         * 预备：请求完成即展示
         */
        fun prepare():Builder = showOnLoad()
    }

    /**
     * Shows the last loader callback; it stays INITIAL after a blocked show() and becomes
     * LOAD_FAILED when there is no request key.
     */
    fun getState():AdStateEnum{
        return state
    }

    /**
     * log tag
     */
    private val logTag= StringDecoder.decode("")
}
