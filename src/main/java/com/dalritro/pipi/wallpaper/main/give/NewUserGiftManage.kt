/*
 * Gates and drives a home-screen gift entry: a floating view bound to text, an image and two click
 * handlers, plus several dialogs and a rewarded video ad flow. The eligibility checks read VIP
 * state, the ad switch and the remote config's showNewUserGift flag. showFloatingGift stores the
 * passed view, and hideFloatView, the scroll animation and attachScrollListener all act on that
 * stored reference, so it has to run before them. Two network results are cached in this
 * singleton: gift task data, re-requested after a rewarded ad loads when asked, and activity user
 * data, throttled to one request per ten seconds. A persisted shown flag decides between opening
 * the gift dialog automatically and letting scrolling collapse the button.
 */
package com.dalritro.pipi.wallpaper.main.give

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.bean.GiftUserInfo
import com.dalritro.pipi.wallpaper.main.give.bean.NewUserGiftBean
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserDoubleRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserGiftDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.RewardType
import com.dalritro.pipi.wallpaper.main.give.dialog.TriggerSource
import org.json.JSONObject
import unnamed.AdController
import unnamed.AdEventAdapter
import unnamed.AdPreloader
import unnamed.AdSlotState
import unnamed.ApiCallbacks
import unnamed.CustomToast
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.FloatViewAnimator
import unnamed.GiftRequest
import unnamed.StringDecoder
import unnamed.WallpaperAppState

/**
 * 新用户赠送次数管理类
 *
 * 负责新用户赠送次数的核心逻辑：
 * 1. 资格判断与多级控制（VIP过滤、远程配置开关、频率控制）
 * 2. 首页展示控制
 * 3. 悬浮按钮的显示与生命周期管理
 * 4. 远程数据获取与本地缓存
 * 5. 滑动行为监听与按钮动画
 */
@SuppressLint("StaticFieldLeak")
object NewUserGiftManage : RecyclerView.OnScrollListener() {

    // ==================== 核心数据 ====================
    /** 赠送任务配置数据 */
    private var giftBean: NewUserGiftBean? = null
    /** 活动用户列表数据 */
    private var giftUserInfo: GiftUserInfo? = null

    // ==================== 缓存与状态 ====================
    /** 上次从网络获取数据的时间戳（毫秒） */
    private var lastFetchTime = 0L
    /** 首页展示标识的存储键名 */
    private val shownKey: String = StringDecoder.decode("")

    // ==================== UI 管理 ====================
    /** 悬浮按钮视图引用，用于滚动动画的启停 */
    private var floatingView: View? = null
    /** 当前线程 Handler，用于延迟任务调度 */
    private val mainHandler = Handler(Looper.myLooper()!!)

    // ==================== 首页展示控制 ====================
    /** 检查新用户赠送悬浮按钮是否已展示过 */
    fun isShown() = SPUtils.getInstance().getBoolean(shownKey, false)

    /** 标记新用户赠送悬浮按钮已展示过 */
    fun markShown() {
        // Once this is written, isShown returns true, so showFloatingGift no longer opens the
        // dialog by itself and startFloatAnimation starts collapsing the view during scrolls.
        SPUtils.getInstance().put(shownKey, true)
    }

    // ============================================================
    // 模块一：资格判断与多级控制
    // ============================================================
    /**
     * 检查当前设备/用户是否有资格享受新用户赠送功能
     *
     * 需同时满足：
     * 1. 用户不是VIP会员
     * 2. 广告开关开启，且远程配置未关闭新用户赠送
     * 3. 首页壁纸模块状态为 1
     */
    fun canShowGift(): Boolean {
        //如果是VIP用户，隐藏新用户赠送悬浮按钮
        if (WallpaperAppState.hasAnyVipRight()) return false

        if (!AdManager.canShowAd()) return false

        // 远程配置
        val adConfigBean = AdManager.adConfig
        // A null config does not block the feature; only an explicit showNewUserGift of 0 turns it
        // off, and any other value passes.
        if (adConfigBean != null && adConfigBean.showNewUserGift == 0) return false

        // Unlike shouldShowGift, this check also requires the AllWallpaper module status to equal
        // exactly 1, and it ignores the shown flag. For example, a status of 0 or 2 returns false
        // even for an eligible non-VIP user.
        return WallPaperModuleHelper.getModuleStatus(WallpaperEnumType.AllWallpaper) == 1
    }

    // ============================================================
    // 模块二：首页展示控制
    // ============================================================
    /**
     * 判断新用户赠送悬浮按钮是否应该展示：
     * 非VIP、广告开关开启、远程配置未关闭，且尚未展示过
     */
    fun shouldShowGift(): Boolean {
        // Runs the same three gates as canShowGift in the same order, but without the module
        // status check.
        if (WallpaperAppState.hasAnyVipRight()) return false
        if (!AdManager.canShowAd()) return false
        val adConfigBean = AdManager.adConfig
        if (adConfigBean != null && adConfigBean.showNewUserGift == 0) return false
        // True only until markShown has run; after that it stays false for as long as the stored
        // flag is kept.
        return !isShown()
    }

    // ============================================================
    // 模块三：悬浮按钮的显示与生命周期
    // ============================================================
    /**
     * 显示新用户赠送悬浮按钮，绑定数据显示与收起交互。
     * 未展示过时弹出新用户赠送弹窗。
     */
    fun showFloatingGift(view: View) {
        //VIP用户直接返回
        if (WallpaperAppState.hasAnyVipRight()) {
            return
        }
        if (!AdManager.canShowAd()) {
            return
        }
        //判断 远程配置 开关 是否开启
        val adCnf = AdManager.adConfig
        if (adCnf != null && adCnf.showNewUserGift == 0) {
            return
        }
        // The view is kept in the singleton so later calls can reach it. Any early return above
        // leaves a previously stored view in place.
        floatingView = view
        // Binding happens before the shown check, so the button gets its text and handlers even
        // when the dialog is skipped.
        bindFloatView() // 绑定赠送按钮数据显示及点击事件

        if (isShown()) {
            onIdleHide()
            return
        }
        //弹窗
        showNewUserGiftDialog(ActivityUtils.getTopActivity(), TriggerSource.NewUserHome)
    }

    /**
     * 隐藏新用户赠送悬浮按钮
     */
    fun hideFloatView() {
        // Posting defers the hide to the view's message queue. If no view is stored, nothing is
        // posted.
        floatingView?.post {
            hideFloatViewNow()
        }
    }

    /**
     * 立即隐藏悬浮按钮并释放引用
     */
    private fun hideFloatViewNow() {
        floatingView?.visibility = View.GONE
        // Clearing the reference turns later startFloatAnimation and attachScrollListener calls
        // into no-ops until showFloatingGift stores a view again.
        floatingView = null
    }

    //  绑定数据显示与收起交互
    private fun bindFloatView() {
        //绑定数据显示
        floatingView?.findViewById<TextView>(R.id.freeRewardsText)?.text = StringDecoder.decode("")
        // Every lookup uses safe calls, so a layout lacking one of these ids just skips that
        // binding instead of throwing.
        floatingView?.findViewById<ImageView>(R.id.videoImageView)
            ?.setBackgroundResource(R.mipmap.ic_give_free_chance_vip_steer)
        floatingView?.findViewById<ImageView>(R.id.freeRewardsClose)
            ?.setOnClickListener { onCloseClicked(it) }  //  收起交互
        // The close icon has its own listener and hides the button. A tap anywhere else on the
        // root opens the gift dialog with FloatView as the trigger source.
        floatingView?.setOnClickListener { onFreeRewardClicked(it) }  //  点击事件
    }

    /**
     * 新用户赠送任务是否已完成（taskStatus 为 2）
     */
    private fun isTaskCompleted() = giftBean?.let {
        // A null giftBean, meaning never fetched or parsed as null, counts as not completed.
        it.taskStatus == 2
    } ?: false

    //悬浮按钮收起交互
    private fun onCloseClicked(view: View?) {
        hideFloatView()
    }

    //点击新用户赠送悬浮按钮，弹出赠送弹窗
    private fun onFreeRewardClicked(view: View?) {
        // 数据埋点
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        //弹窗
        showNewUserGiftDialog(ActivityUtils.getTopActivity(), TriggerSource.FloatView)
    }

    //弹窗显示
    fun showNewUserGiftDialog(
        activity: Activity,
        resource: TriggerSource,
        closeCallBack: () -> Unit = {}
    ) {
        // Outside touches are ignored. closeCallBack defaults to an empty lambda and runs from the
        // dialog's close hook.
        DialogHelper.DialogBuilder(activity).dismissOnTouchOutside(false)
            .asCustom(NewUserGiftDialog(activity, resource) {
                closeCallBack()
            }).show()
    }

    //免费次数的奖励弹窗
    fun showRewardDialog(activity: Activity, type: RewardType) {
        DialogHelper.DialogBuilder(activity).dismissOnTouchOutside(false)
            .asCustom(NewUserRewardDialog(activity, type)).show()
    }

    /** 拉取活动用户数据：无缓存或距上次拉取超过 10 秒时才请求 */
    fun fetchGiftUserInfo() {
        // Throttle example: with a cached result fetched at 20,000 ms, a call at 28,000 ms does
        // nothing, while a call at 31,000 ms sends a new request. A null cache always triggers a
        // request.
        if (giftUserInfo == null || System.currentTimeMillis() - lastFetchTime > 10000L) {
            GiftRequest().requestGiftUserInfo(object : ApiCallbacks.ResultListener {
                override fun onSuccess(json: JSONObject?) {
                    // The timestamp moves only on success, so after a failure every call requests
                    // again.
                    lastFetchTime = System.currentTimeMillis()
                    // A null json resets the cache to null, which makes the next call request
                    // again whatever the elapsed time.
                    giftUserInfo = json?.let {
                        GsonUtils.fromJson(
                            it.optString(StringDecoder.decode("SVBGUQ==")),
                            GiftUserInfo::class.java
                        )
                    }
                }

                override fun onFailure(json: JSONObject?) {
                }
            })
        }
    }

    /** 重新请求赠送任务数据并刷新用户状态 */
    private fun refreshGiftBean() {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), StringDecoder.decode(""))
        params.put(StringDecoder.decode(""), 0)
        GiftRequest().requestGiftTask(params, object : ApiCallbacks.ResultListener {
            override fun onSuccess(json: JSONObject?) {
                // This overwrites giftBean, which getRemainingCount, isTaskCompleted and
                // showRewardAd's result all read. A null json clears it, so the remaining count
                // becomes -1.
                giftBean = json?.let {
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("SVBGUQ==")),
                        NewUserGiftBean::class.java
                    )
                }
                // User info is refreshed after every successful task response, even when parsing
                // yields null.
                WallpaperAppState.fetchUserInfo()
            }

            override fun onFailure(json: JSONObject?) {
            }
        })
    }

    //获取活动用户数量
    fun getActivityUserCount(): Int {
        // The default of 5600 is returned until user data arrives; after that the server value is
        // used as is, including 0.
        var total = 5600
        giftUserInfo?.let { data ->
            total = data.activityUserCount
        }
        return total
    }

    fun getUserList(): ArrayList<UserInfo> {
        var list = ArrayList<UserInfo>()
        // With nothing cached, callers get a new empty list.
        giftUserInfo?.let { data ->
            list = data.activityUserList
        }
        return list
    }

    fun getRemainingCount(): Int {
        // Example: needNum 3 and completeNum 1 give 2. A result of -1 means no task data is
        // cached.
        return giftBean?.let {
            //剩余次数
            it.needNum - it.completeNum
        } ?: -1
    }

    //免费次数任务完成弹窗
    fun showDoubleRewardDialog(context: Activity) {
        DialogHelper.DialogBuilder(context).dismissOnTouchOutside(false)
            .asCustom(NewUserDoubleRewardDialog(context)).show()
    }

    // 新手赠送获取次数的激励视频广告
    fun showRewardAd(
        context: Activity,
        adPlacement: String,
        videoId: String,
        view: View? = null,
        updCount: Boolean = false,
        result: (Boolean) -> Unit
    ) {
        // adValid gates the result callback. It becomes true when the ad loads or when the reward
        // is verified, and onAdClosed calls result only if it is true.
        var adValid = false
        // The optional view is shown here and hidden again when the ad loads or fails.
        view?.visibility = View.VISIBLE
        AdController.Builder(adPlacement, videoId, AdType.MOTIVATIONAL)
            .forceShow()
            .setContainer(AdSlotState())
            .setListener(object : AdEventAdapter() {
                override fun onAdClosed(adController: AdController) {
                    // 数据埋点
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            videoId,
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    // result receives isTaskCompleted for whatever giftBean is cached at close
                    // time. If the ad failed, result is not called.
                    if (adValid) {
                        result(isTaskCompleted())
                    }
                }

                override fun onAdShowed(adController: AdController) {
                }

                override fun onAdLoaded(adController: AdController) {
                    // On channels where isSpecialChannel is true, the rewarded ad's load event
                    // also shows two more ads on the top activity and preloads a third tag.
                    if (AdManager.isSpecialChannel()) {
                        val topActivity = ActivityUtils.getTopActivity()
                        AdController.Builder(AdTag.AD_22020)
                            .showOnLoad()
                            .forceShow()
                            .build()
                            .show(topActivity)
                        AdPreloader.preload(topActivity, AdTag.AD_11006)
                        AdController.Builder(AdTag.AD_20004)
                            .showOnLoad()
                            .forceShow()
                            .build()
                            .show(topActivity)
                    }
                    // 数据埋点
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            videoId,
                            status = StringDecoder.decode("")
                        )
                    )

                    view?.visibility = View.GONE
                    // From this point a later close calls result, even if onRewardVerified never
                    // fires.
                    adValid = true
                    CustomToast(context, R.layout.toast_customize_ui_layout).show()
                    //是否更新次数
                    if (updCount) {
                        // The task data is re-requested only when updCount is true, and that
                        // refresh also triggers WallpaperAppState.fetchUserInfo.
                        refreshGiftBean()
                    }
                }

                override fun onAdFailed(adController: AdController) {
                    // adValid stays false on failure, so a later onAdClosed will not call result.
                    view?.visibility = View.GONE
                    ToastUtils.showLong(StringDecoder.decode(""))
                }

                override fun onRewardVerified(adController: AdController) {
                    adValid = true
                }
            })
            .build()
            .show(context)
    }

    // ============================================================
    // 首页滚动监听接口实现（OnScrollListener）
    // ============================================================

    // 滚动状态改变
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // On idle, onIdleHide is scheduled 1500 ms later. On any other state, the collapse starts
        // and all pending mainHandler callbacks are cleared. So if scrolling stops and resumes
        // 1000 ms later, the scheduled call never fires.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            mainHandler.postDelayed({ onIdleHide() }, 1500)
        } else {
            startFloatAnimation() // 开始滑动动画
            // The collapse is posted on the view's own queue rather than on mainHandler, so this
            // removal does not cancel it.
            mainHandler.removeCallbacksAndMessages(null)
        }
    }

    // 开始滑动动画
    fun startFloatAnimation() {
        // Until the shown flag is set, the button stays expanded during scrolls.
        if (!isShown()) return //未标记展示过时不做动画
        floatingView?.post {
            // The runnable reads floatingView again when it executes, so it needs the view to
            // still be stored at that moment.
            FloatViewAnimator.collapse(floatingView!!, 200L)
        }
    }

    // 滑动停止后的处理（当前无操作）
    fun onIdleHide() {
    }

    fun attachScrollListener(listView: RecyclerView) {
        // Without a stored view the listener is not registered, so showFloatingGift has to run
        // with a view first.
        if (floatingView == null) return
        // The singleton itself is the listener, so every scroll state change of this list reaches
        // onScrollStateChanged.
        listView.addOnScrollListener(this)
    }
}
