/*
 * Shows a preview of a touch wallpaper bean passed in the launching intent and lets the user set
 * it as the wallpaper. initBeforeView subscribes to EventBus and reads the bean and the "check
 * more" flag, then initAfterView runs TouchWallpaperLoader and, on success, setupContent builds a
 * GLSurfaceView driven by a preview-mode TouchWallpaperRenderer and wires the set button. Touches
 * on the GL view are queued onto the GL thread for the renderer. When ads can be shown and the
 * renderer is not ready, setting goes through a paid action and then a reward ad; a reward or a
 * VIP user event calls refreshAll. onDestroy unregisters from EventBus and releases the renderer.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionCallback
import unnamed.AdController
import unnamed.AdEventAdapter
import unnamed.EventTracker
import unnamed.PageTags
import unnamed.PayCallback
import unnamed.StringDecoder
import unnamed.TouchWallpaperLoader
import unnamed.TouchWallpaperManager
import unnamed.UserInfoEvent
import unnamed.WallpaperAppState

class TouchWallpaperDetailAct : BaseActivity() {

    /** 当前展示的 bean，对外通过 [bean] 访问 */
    private var currentBean: TouchWallpaperBean? = null
    /**
     * Created in initGlView, so it stays null until loading succeeds; onPause and onResume
     * therefore do nothing before then.
     */
    private var glView: GLSurfaceView? = null
    private var renderer: TouchWallpaperRenderer? = null
    /**
     * Counts onStart calls so that the first start skips the page-show report, which setupContent
     * sends itself once loading finishes.
     */
    private var startCount = 0
    /**
     * Read by initView to show or hide tvCheckMore, so it must already hold the intent value set
     * in initBeforeView; left at its false default, the entry stays hidden.
     */
    private var checkMoreVisible = false

    /** 当前展示的触屏壁纸 Bean。 */
    var bean: TouchWallpaperBean?
        get() = currentBean
        set(value) {
            // Only stores the value; nothing reloads, so changing it after initAfterView does not
            // rebuild the GL view.
            currentBean = value
        }

    override fun getLayoutId() = R.layout.activity_touch_wallpaper_detail

    override fun initView() {
        findViewById<TextView>(R.id.tvCheckMore).visibility =
            if (!checkMoreVisible) View.GONE else View.VISIBLE
    }

    override fun setBackListener() {
        super.setBackListener()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener(View.OnClickListener {
            finish() })
        // Reports the click, opens the list page, then finishes so this detail page is not left
        // underneath it.
        findViewById<TextView>(R.id.tvCheckMore).setOnClickListener(View.OnClickListener {
            EventTracker.track(StringDecoder.decode(""),
                EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), getReportTag(),
                    currentBean?.id ?: "", 0, pageTag.info,
                    StringDecoder.decode(if (currentBean?.execVipFeatures == 1) "" else ""),
                    null, null, 0L, null))
            TouchWallpaperListAct.start(this, PageTag.TOUCH_WALLPAPER_DETAIL)
            finish()
        })
    }

    override fun initAfterView() {
        super.initAfterView()
        // With no bean in the intent nothing is loaded and the page stays empty.
        val bean = this.currentBean ?: return
        TouchWallpaperLoader(bean, object : PayCallback<TouchWallpaperBean> {
            override fun onSuccess(bean: TouchWallpaperBean) {
                Tag.logTag(StringDecoder.decode(""))
                setupContent(bean)
            }

            // A load failure only shows a toast; the GL view and set button are never set up.
            override fun onFailure(errorObj: TouchWallpaperBean) {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }).execute()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Continues to the set-success flow only when the manager reports the touch wallpaper as
        // active; otherwise the result is ignored.
        if (requestCode == REQUEST_CODE_SET &&
            TouchWallpaperManager.isTouchWallpaperActive(this)
        ) {
            WallPaperModuleHelper.startSetWallpaper(
                this, SetSuccessScene.TOUCH_WALLPAPER, currentBean, pageTag)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initBeforeView.
        EventBus.getDefault().unregister(this)
        renderer?.release()
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onMessageEvent(m: UserInfoEvent) {
        val info = m.getUserInfo()
        // A null user info or any vip value other than 1 is ignored; only a VIP update refreshes
        // the button and reports the page.
        if (info == null || info.vip != 1) return
        refreshAll()
    }

    override fun onPause() {
        super.onPause()
        // GLSurfaceView has to be paused and resumed along with the activity; renderer and glView
        // are set together in initGlView, so checking renderer covers both.
        renderer?.let { glView?.onPause() }
    }

    override fun onResume() {
        super.onResume()
        renderer?.let { glView?.onResume() }
    }

    override fun onStart() {
        // Incremented before the check: the first start gives 1 and sends no report, and coming
        // back from the background gives 2 and reports.
        startCount += 1
        super.onStart()
        if (startCount > 1) {
            reportPageShow()
        }
    }

    override fun initBeforeView() {
        super.initBeforeView()
        EventBus.getDefault().register(this)
        // The safe cast yields null when the extra is missing or of another type, which makes
        // initAfterView return early.
        val b = intent.getSerializableExtra(EXTRA_BEAN) as? TouchWallpaperBean
        currentBean = b
        checkMoreVisible = intent.getBooleanExtra(EXTRA_AUTO_SET, false)
    }

    /** 指引动画是否正在显示。 */
    private var guideVisible = false

    /** 决定显示/隐藏指引动画；显示时标记已展示，并在 3.5 秒后隐藏 */
    private fun showGuide() {
        // When the flag is not set, shows the lottie guide, marks it visible, stores
        // KEY_GUIDE_SHOWN and hides it after 3500 ms; otherwise it is kept hidden.
        if (!TouchWallpaperManager.isSavedFlagSet()) {
            findViewById<View?>(R.id.lottieView)?.let { it.visibility = View.VISIBLE }
            guideVisible = true
            SPUtils.getInstance().put(KEY_GUIDE_SHOWN, true)
            // Posted on the view itself, so hideGuide runs on the main thread 3.5 s later even if
            // a touch already hid the guide.
            findViewById<View?>(R.id.lottieView)?.postDelayed({ hideGuide() }, 3500)
        } else {
            findViewById<View?>(R.id.lottieView)?.let { it.visibility = View.GONE }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initGlView(bean: TouchWallpaperBean) {
        // The preview bean is handed to the manager before the renderer is created.
        TouchWallpaperManager.updatePreviewBean(bean)
        glView = GLSurfaceView(this).apply {
            // Requests an OpenGL ES 2.0 context, which must be set before setRenderer.
            setEGLContextClientVersion(2)
            renderer = TouchWallpaperRenderer(
                this@TouchWallpaperDetailAct,
                TouchWallpaperRenderer.Type.PREVIEW)
            setRenderer(renderer)
        }
        findViewById<FrameLayout>(R.id.glContainer).let {
            it.removeView(glView)
            it.addView(glView)
        }
        // DOWN and MOVE forward coordinates, UP reports and ends the touch, and any other action
        // (for example CANCEL) returns false, unhandled.
        glView?.setOnTouchListener { _, event ->
            if (event.action != MotionEvent.ACTION_DOWN && event.action != MotionEvent.ACTION_MOVE) {
                if (event.action == MotionEvent.ACTION_UP) {
                    // Queued on the GL thread so touchUp runs on the same thread as the renderer's
                    // drawing.
                    glView!!.queueEvent {
                        EventTracker.track(StringDecoder.decode(""),
                            EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), null,
                                StringDecoder.decode(""), getReportTag(), bean.id, 0, pageTag.info,
                                StringDecoder.decode(if (bean.execVipFeatures == 1) "" else ""),
                                null, null, 0L, null))
                        renderer?.touchUp()
                    }
                    return@setOnTouchListener true
                }
                return@setOnTouchListener false
            }
            // The first touch hides the guide at once instead of waiting for the 3.5 s timer.
            if (guideVisible) {
                findViewById<View>(R.id.lottieView).visibility = View.GONE
                guideVisible = false
            }
            // Coordinates are copied out because the MotionEvent may be recycled once dispatch
            // returns, before the queued block runs.
            val x = event.x
            val y = event.y
            glView!!.queueEvent { renderer?.touchAt(x, y) }
            true
        }
    }

    private fun refreshSetButton() {
        // Clears any touch selection in the renderer, resets the button label and decides again
        // whether to show the guide.
        renderer?.clearSelection()
        findViewById<TextView?>(R.id.tvSetWallpaper)?.let { it.text = StringDecoder.decode("") }
        showGuide()
    }

    /** 设置壁纸前先走付费/广告流程 */
    private fun showAdBeforeSet() {
        // Does nothing when no bean is loaded.
        this.currentBean?.let {
            val helper = EventHelper().apply {
                this.bean = it
                actionType = 13
            }
            WallPaperModuleHelper.handleSetAction(this, helper, object : PayCallback<Int> {
                override fun onSuccess(status: Int) { refreshAll() }
                override fun onFailure(errorObj: Int) {
                    // After a failed paid action, beans whose execVipFeatures is not 1 fall back
                    // to the reward ad; for a value of 1 the flow stops.
                    if (this@TouchWallpaperDetailAct.currentBean?.execVipFeatures != 1) showRewardAd(this@TouchWallpaperDetailAct.currentBean!!)
                }
            })
        }
    }

    /** 刷新设置按钮并上报页面展示 */
    private fun refreshAll() {
        refreshSetButton()
        reportPageShow()
    }

    private fun reportPageShow() {
        EventTracker.track(StringDecoder.decode(""),
            EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), null,
                StringDecoder.decode(""), getReportTag(), currentBean?.id ?: "", 0, pageTag.info,
                StringDecoder.decode(if (currentBean?.execVipFeatures == 1) "" else ""),
                null, null, 0L, null))
    }

    private fun showRewardAd(bean: TouchWallpaperBean) {
        val helper = EventHelper().apply {
            this.bean = bean
            actionType = 14
        }
        WallPaperModuleHelper.showSupportAuthor(this, helper, object : ActionCallback {
            override fun onAction() {
                // The progress overlay is shown before the ad loads and hidden again on close or
                // failure.
                WallpaperAppState.showProgressOverlay(StringDecoder.decode(""), 1)
                AdController.Builder(AdTag.AD_44035)
                    .forceShow()
                    .setListener(object : AdEventAdapter() {
                        // Earning the reward unlocks the button the same way a VIP event does.
                        override fun onAdRewarded(controller: AdController) { refreshAll() }
                        override fun onAdClosed(controller: AdController) { WallpaperAppState.hideProgressOverlay() }
                        override fun onAdFailed(controller: AdController) { WallpaperAppState.hideProgressOverlay(); ToastUtils.showShort(StringDecoder.decode("")) }
                        override fun onAdShowed(controller: AdController) {
                            // On a special channel, a second ad is shown over the top activity
                            // once the first one appears.
                            if (AdManager.isSpecialChannel()) {
                                AdController.Builder(AdTag.AD_22020).showOnLoad().forceShow()
                                    .build().show(ActivityUtils.getTopActivity())
                            }
                        }
                    })
                    .build()
                    .show(this@TouchWallpaperDetailAct)
            }
        })
    }

    /** 实际设置壁纸 */
    private fun executeSetWallpaper() {
        currentBean?.let { bean ->
            TouchWallpaperManager.applyWallpaper(this, bean) {
                WallPaperModuleHelper.startSetWallpaper(
                    this, SetSuccessScene.TOUCH_WALLPAPER, bean, pageTag)
            }
        }
    }

    private fun setupContent(bean: TouchWallpaperBean) {
        initGlView(bean)
        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener(View.OnClickListener {
            EventTracker.track(StringDecoder.decode(""),
                EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(if (renderer?.isReady == true) "" else ""),
                    StringDecoder.decode(""), null, bean.id, 0, pageTag.info,
                    StringDecoder.decode(if (bean.execVipFeatures == 1) "" else ""),
                    null, null, 0L, null))
            // Goes through the ad flow only when ads are allowed and the renderer is not ready;
            // for example, with canShowAd false every click applies directly.
            if (AdManager.canShowAd() && renderer?.isReady != true) {
                showAdBeforeSet()
            } else {
                executeSetWallpaper()
            }
        })
        // Initial state: an ad-enabled, non-VIP user with a renderer that is not ready gets the
        // alternate label and the renderer's guide animation; everyone else gets the normal guide
        // and button.
        if (AdManager.canShowAd() && !WallpaperAppState.hasAnyVipRight() &&
            renderer?.isReady == false
        ) {
            findViewById<TextView>(R.id.tvSetWallpaper).text = StringDecoder.decode("")
            renderer?.showGuideAnim(findViewById<RelativeLayout>(R.id.rlGuideAnimContainer))
        } else {
            showGuide()
            refreshSetButton()
        }
        // This is the first page-show report, the one onStart skips.
        reportPageShow()
    }

    companion object {
        const val REQUEST_CODE_SET = 300
        @JvmField val EXTRA_BEAN = StringDecoder.decode("")
        /** SP 键：指引动画已展示的标记 */
        @JvmField val KEY_GUIDE_SHOWN = StringDecoder.decode("")
        /** 是否显示“查看更多”入口 */
        @JvmField val EXTRA_AUTO_SET = StringDecoder.decode("")

        /**
         * autoSet becomes the flag that shows the "check more" entry; pageTag is attached to the
         * intent through PageTags.
         */
        fun start(context: Context, bean: TouchWallpaperBean,
                  autoSet: Boolean = false, pageTag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, TouchWallpaperDetailAct::class.java).apply {
                PageTags.putPageTag(this, pageTag)
                putExtra(StringDecoder.decode(""), bean)
                putExtra(StringDecoder.decode(""), autoSet)
            }
            context.startActivity(intent)
        }
    }

    private fun getReportTag(): String {
        // With ads disabled the tag is empty; otherwise it is one of two decoded values depending
        // on whether the renderer is ready.
        if (!AdManager.canShowAd()) {
            return ""
        }
        return StringDecoder.decode(if (renderer?.isReady == true) "" else "")
    }

    private fun hideGuide() {
        // Called from the delayed post in showGuide; it clears guideVisible so later touches skip
        // hiding the view again.
        findViewById<View?>(R.id.lottieView)?.let { it.visibility = View.GONE }
        guideVisible = false
    }
}
