/*
 * Runs a full-screen VIP purchase page shown at app launch, and on leaving it hands the user on to
 * MainActivity. A caller goes through launch, which stores the shared EventHelper that every
 * tracking call and payment presenter here then reads. A product tap may show a login dialog
 * first, then builds a VipPayPresenter for PayManager; on success onPaySuccess waits one second
 * and re-enters onBackPressed. Back presses go through GrantPresenter's detain handling, and only
 * its CLOSE result starts the real exit: an ad for slot AD_11003, then finishing and starting
 * MainActivity. The flags mainLaunched and exiting keep these paths from running twice.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.dialog.RetainVipDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import kotlinx.android.synthetic.main.activity_vip_for_launch.*
import unnamed.AdConfigManager2
import unnamed.AdController
import unnamed.AdEventAdapter
import unnamed.AdSlotState
import unnamed.GrantPresenter
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.NewUserGiftFacade
import unnamed.PayCallback
import unnamed.PayResultListener
import unnamed.StringDecoder
import unnamed.VipPayPresenter
import unnamed.WallpaperAppState

/**
 * Implements PayResultListener, so onPaySuccess can be called both by the payment flow and by the
 * detain handler in onBackPressed.
 */
class GrantVipForLaunchAct : BaseVipActivity(), PayResultListener {
    /**
     * Receives product clicks through onGrantClick and decides what a back press does through
     * handleDetain.
     */
    var dialogHelper = GrantPresenter(this)
    private val payHelper = AliPayHelper(this)
    /**
     * Set once MainActivity has been started, so the Alipay confirm callback and the ad completion
     * callbacks start it at most once between them.
     */
    private var mainLaunched = false
    /**
     * Set by execBack; after that onBackPressed and execBack return at once, so a second exit
     * sequence can't begin.
     */
    private var exiting = false

    companion object {
        /**
         * GrantVipForLaunchAct启动入口，
         */
        fun launch(context: Context, eventHelper: EventHelper) {
            // The helper lives in a static on BaseVipActivity, so it must be set before
            // startActivity for initData, the presenters and the tracking calls to see it.
            BaseVipActivity.eventHelper = eventHelper
            val intent = Intent(context, GrantVipForLaunchAct::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_for_launch
    }

    override fun initView() {
        super.initView()
        // Marks the product view as the launch scene.
        vipProductView.scene = VipProductView.Scene.LAUNCH_VIP
    }

    override fun initEvent() {
        super.initEvent()
        // The close button takes the same detain path as the system back key instead of finishing
        // directly.
        imgClose.setOnClickListener { onBackPressed() }

        vipProductView.setOpenVipCallback { bean: VipProductBean ->
            dialogHelper.onGrantClick()
            val gc = EventTracker
            gc.track(
                StringDecoder.decode(""),
                gc.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    bean.showGoodsName.toString(),
                    payType = vipProductView.payType.code,
                    fromPage = BaseVipActivity.eventHelper?.fromPage ?: ""
                )
            )

            // Ask for a login first when needed, then start the payment
            if (AdConfigManager2.isConfigLoaded() && !WallpaperAppState.hasCachedProfile()) {
                // Login is asked for only when the ad config is loaded and no profile is cached;
                // payment for the same product starts only from the login success callback.
                DialogHelper.DialogBuilder(this).
                hasShadowBg(false).
                asCustom(LoginDialog(this).withLoginSuccessCallBack { startPayment(bean) }).
                show()
            } else {
                startPayment(bean)
            }
        }
    }

    override fun initData() {
        super.initData()
        loadLaunchAd()
        payHelper.apply {
            eventHelper = BaseVipActivity.eventHelper
            // After a confirmed Alipay success the page finishes through the base back handling,
            // skipping the detain check, and opens MainActivity if that hasn't happened yet.
            aliPaySuccessfulAndClickSureCallBack = {
                super.onBackPressed()
                launchMainIfNeeded()
            }
        }
    }

    private fun startPayment(bean: VipProductBean) {
        val payType = vipProductView.payType
        Tag.logTag(StringDecoder.decode("") + payType.des)
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                bean.showGoodsName.toString(),
                payType = payType.code,
                fromPage = BaseVipActivity.eventHelper?.fromPage ?: "",
            )
        )
        // Only subscription products are passed to the Alipay helper; other products go through
        // the presenter alone.
        if (PayManager.isSubscription(bean)) {
            payHelper.vipProduct = bean
        }
        val presenter = VipPayPresenter(this, bean).apply {
            // Any success code leads to onPaySuccess(0); failures are ignored here and the page
            // stays open.
            callback = (object : PayCallback<Int> {
                override fun onSuccess(code: Int) {
                    onPaySuccess(0)
                }

                override fun onFailure(code: Int) {}
            })
            this.payType = payType
            BaseVipActivity.eventHelper?.payMode = payType
            eventHelper = BaseVipActivity.eventHelper
            aliPayHelper = payHelper
            // The presenter is given the agreement checkbox from inside the product view.
            checkBox = vipProductView.findViewById(R.id.cbAgree)
        }
        // Uses the pay type read at the start of this method, so a later change in the view
        // doesn't affect this order.
        PayManager.pay(presenter)
    }

    /**
     * Refreshes the new-user gifts and closes any popup still held by WallPaperModuleHelper before
     * the delayed exit.
     */
    override fun onPaySuccess(code: Int) {
        NewUserGiftFacade.refreshGifts()
        WallPaperModuleHelper.getPopupRef()?.get()?.dismiss()
        // Leaves the page one second later through onBackPressed, so the detain handler still
        // decides the outcome.
        scheduleLaunch()
    }

    private fun popRetainDialog(bean: VipProductBean) {
        DialogHelper.DialogBuilder(this).
        asCustom(RetainVipDialog(this,bean,{},{startPayment(it)})).
        show()
    }

    private fun loadLaunchAd() {
        // Requests slot AD_11003 with no listener when the page's data loads, the same slot that
        // showLaunchAd later shows with callbacks.
        AdController.Builder(AdTag.AD_11003).build().show(this)
    }

    private fun launchMainIfNeeded() {
        // Checks and sets the flag before starting the activity, so a second call is a no-op.
        if (!mainLaunched) {
            mainLaunched = true
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    fun showLaunchAd(onDone: () -> Unit) {
        // The overlay stays up until one of the ad callbacks below hides it.
        WallpaperAppState.showProgressOverlay(StringDecoder.decode(""), activity = this)
        AdController.Builder(AdTag.AD_11003).setListener(object : AdEventAdapter() {

            override fun onAdLoaded(controller: AdController) {
                // Gives the loaded ad the flLaunch4Ad container and makes its wrapper visible
                // before loading into it.
                val slotState = AdSlotState().apply {
                    setContainer(flLaunch4Ad)
                }
                llLaunchAd?.visibility = View.VISIBLE
                controller.load(this@GrantVipForLaunchAct, slotState)
            }

            override fun onAdFailed(controller: AdController) {
                showInterstitial()
                onDone()
            }

            override fun onAdClosed(controller: AdController) {
                showInterstitial()
                onDone()
            }

            // Showing only hides the overlay; onDone waits for close, skip or finish.
            override fun onAdShowed(controller: AdController) {
                showInterstitial()
            }

            override fun onSkippedVideo(controller: AdController) {
                showInterstitial()
                onDone()
            }

            override fun onVideoFinished(controller: AdController) {
                showInterstitial()
                onDone()
            }
        }).build().show(this)

    }

    /**
     * Only hides the progress overlay that showLaunchAd and scheduleLaunch put up.
     */
    private fun showInterstitial() {
        WallpaperAppState.hideProgressOverlay(this)
    }

    private fun scheduleLaunch() {
        WallpaperAppState.showProgressOverlay(StringDecoder.decode(""), activity = this)
        // Posted to the main looper with a 1000 ms delay; the overlay stays up for that second.
        Handler(Looper.getMainLooper()).postDelayed({
            WallpaperAppState.hideProgressOverlay(this)
            onBackPressed()
        }, 1000)
    }

    override fun onBackPressed() {
        // Once execBack has run, further back presses do nothing while the exit ad is pending.
        if (exiting) return
        // The detain handler chooses the outcome; results other than CLOSE and PAY_SUCCESSFUL keep
        // the page open.
        dialogHelper.handleDetain(BaseVipActivity.eventHelper) {
            when (it) {
                Detain4ClickBackScene.CLOSE -> {
                    execBack()
                }

                // A payment reported by the detain handler takes the same success path as a direct
                // payment.
                Detain4ClickBackScene.PAY_SUCCESSFUL -> {
                    onPaySuccess(0)
                }

                else -> {

                }
            }
        }
    }

    private fun execBack() {
        if (exiting) return
        // Set before the ad is requested, so repeated taps during the ad can't start a second ad.
        exiting = true
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                fromPage = BaseVipActivity.eventHelper?.fromPage ?: "",
            )
        )
        // The page finishes only when an ad callback calls onDone. That happens on fail, close,
        // skip or video finish, and it may happen more than once, which mainLaunched covers for
        // MainActivity.
        showLaunchAd {
            try {
                // Calls the base back handling, bypassing this class's detain override; any
                // exception here is printed and ignored.
                super.onBackPressed()
                launchMainIfNeeded()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                fromPage = BaseVipActivity.eventHelper?.fromPage ?: "",
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both the product view and the Alipay helper get cleanup calls when the activity is
        // destroyed.
        vipProductView?.destroy()
        payHelper.release()
    }
}
