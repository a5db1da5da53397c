/*
 * A custom layout that walks the user through putting a text lock on a wallpaper: enter text, draw
 * the unlock line twice, then apply the lock. The flow is driven by three flags. drawLineMode
 * turns true when the second line draw finishes. isTextLockSet turns true once the
 * password-protection dialog confirms. pwdProtectEnabled turns true after the ad is closed, and
 * resetState clears all three. A press on the set button passes a chain of gates (selected-app
 * check, VIP/ad check, optional support-author screen and ad) before dispatchLockAction chooses
 * between prompting a draw and applying the lock. Callers configure the view with the chained
 * setters, and first-time setup runs posted after inflation.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.adapter.AppIconAdapter
import com.dalritro.pipi.wallpaper.lock.dialog.PwdProtectDialog
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import kotlinx.android.synthetic.main.layout_text_lock_view.view.*
import org.greenrobot.eventbus.EventBus
import unnamed.ActionCallback
import unnamed.AdController
import unnamed.AdEventAdapter
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.GuideDialogHelper
import unnamed.LockChangeEvent
import unnamed.StringDecoder
import unnamed.WallpaperAppState

class LockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    /**
     * Its id is sent as extValue on every tracking event; a null bean or id becomes the string
     * "null" through Kotlin's nullable toString. It is also handed to setTextLock and to the
     * support-author screen.
     */
    private var wallPaperBean: WallPaperBean? = null
    /**
     * Needed by the support-author screen, the ad and the DetailActivity check. While it is null,
     * launchWallPaperModule and runWithAdGate do nothing, so the set flow stops at that point.
     */
    private var activity: Activity? = null
    private var isTextLockSet = false //是否设置过密码保护功能了
    private var pwdProtectEnabled = false//激励广告是否已关闭过，关闭后再次设置不再展示广告
    /**
     * Chooses the branch in dispatchLockAction: false means start drawing, true means apply the
     * lock.
     */
    private var drawLineMode = false//是否已经画完了锁屏线。表示是否已经准备就绪
    /**
     * Used only to build pageLabels for tracking through getPageLabel.
     */
    private var password: String? = null

    init {
        // Lets taps on empty parts of the panel reach this view's own click listener instead of
        // falling through to views behind it.
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_view, this)
        // Deferring init to the message queue means setters chained right after construction
        // (setWallPaper, setActivity, setPassword) are already applied when resetState and the
        // listeners run.
        post { init() }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Checked only on ACTION_DOWN because the disallow-intercept request lasts for the rest of
        // that gesture, so a scrolling parent cannot steal a line being drawn.
        if (ev?.action == MotionEvent.ACTION_DOWN && (textLockView.curMode == LockViewMode.DRAW_LINE || textLockView.curMode == LockViewMode.CLOSE)) {
            //画线或关闭模式下，禁止父容器拦截触摸事件
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Returns this so setWallPaper, setPassword and setActivity can be chained.
     */
    fun setWallPaper(bean: WallPaperBean?): LockView {
        this.wallPaperBean = bean
        return this
    }

    /**
     * 重置状态 或者还原状态方法
     */
    fun resetState() {
        // Returns the view to step one. It runs from init and again as the completion callback of
        // setTextLock, so after each lock is applied the next attempt again needs the password
        // dialog, the draw steps and, for non-VIP users, the ad.
        pwdProtectEnabled = false
        drawLineMode = false
        isTextLockSet = false
        tvHintInfo.text = StringDecoder.decode("")
        textLockView.mode = LockViewMode.INPUT_TEXT
        updateSetButtonEnabled()
        refreshViews()
    }

    fun setPassword(password: String?): LockView {
        this.password = password
        return this
    }

    fun setActivity(activity: Activity?): LockView {
        this.activity = activity
        return this
    }

    private fun onReset() {

    }

    /**
     * Undoes the grey, unclickable state set by showDrawLinePrompt.
     */
    private fun updateSetButtonEnabled() {
        tvSet.setBackgroundResource(R.drawable.bg_common_button_c24)
        tvSet.isClickable = true
    }

    /**
     * resetState runs before initEvent, so setting the voice checkbox from isAccessibilityEnabled
     * here fires no change listener; later calls through resetState do fire it when the checked
     * state changes.
     */
    private fun init() {
        resetState()
        onReset()
        initAppList()
        initEvent()
    }

    private fun initEvent() {
        setOnClickListener { logContainerClick() }
        lav.setOnClickListener { hideLottie() }
        imgTextLockGuide.setOnClickListener { onGuideClick() }
        imgTextLockSet.setOnClickListener { onSetParamClick() }
        tvSet.setOnClickListener { onSetClick() }
        //监听锁屏视图状态变化
        textLockView.setLockViewStateChangeListener {
            when (it) {
                // The second draw matched the first. The mode switches to CLOSE and the button is
                // re-enabled. The lock is then applied at once through execAfter4DrawLineFinish,
                // without another press of the set button.
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.copy(
                            subAction = StringDecoder.decode(""),
                            position = StringDecoder.decode(""), from = StringDecoder.decode(""), value = StringDecoder.decode(""),
                            extValue = this.wallPaperBean?.id.toString()
                        )
                    )
                    tvHintInfo.text = StringDecoder.decode("")
                    drawLineMode = true
                    textLockView.mode = LockViewMode.CLOSE//绘制完成之后画框就可以设置了。
                    updateSetButtonEnabled()
                    execAfter4DrawLineFinish()
                }
                // Only the hint changes; the mode stays DRAW_LINE and waits for the repeat draw.
                LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> {
                    EventTracker.track(StringDecoder.decode(""), EventTracker.copy(subAction = StringDecoder.decode(""), position = StringDecoder.decode(""), from = StringDecoder.decode(""), value = StringDecoder.decode(""), extValue = this.wallPaperBean?.id.toString()))
                    tvHintInfo.text = StringDecoder.decode("")
                }
                // The repeat draw did not match, so drawLineMode stays false and the user can draw
                // again.
                LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> {
                    EventTracker.track(StringDecoder.decode(""), EventTracker.copy(subAction = StringDecoder.decode(""), position = StringDecoder.decode(""), from = StringDecoder.decode(""), value = StringDecoder.decode(""), extValue = this.wallPaperBean?.id.toString()))
                    tvHintInfo.text = StringDecoder.decode("")
                }
                LockViewState.CELL_TEXT_CHANGE -> {
                    //文字改变发送event通知
                    EventBus.getDefault().post(LockChangeEvent())
                }
                LockViewState.CLICK_TEXT_CELL -> {
                    EventTracker.track(StringDecoder.decode(""), EventTracker.copy(subAction = StringDecoder.decode(""), position = StringDecoder.decode(""), from = StringDecoder.decode(""), value = StringDecoder.decode(""), extValue = this.wallPaperBean?.id.toString(), pageLabels = TextLockManager.getPageLabel(password)))
                }
                else -> {}
            }
        }
        tvAddApp.setOnClickListener { onAddAppClick() }
        cbTextLockVoice.setOnCheckedChangeListener { _, isChecked -> onVoiceCheckChanged(isChecked) }
        cbTextLockHome.setOnCheckedChangeListener { _, _ -> onHomeChecked() }
    }


    /**
     * Once isTextLockTipShown is true, the lock is applied straight away, skipping the draw steps
     * and the password dialog. Otherwise a press in INPUT_TEXT mode starts drawing, and a press
     * after the second draw applies the lock.
     */
    private fun dispatchLockAction() {
        if (TextLockManager.isTextLockTipShown()) {
            setTextLock()
            return
        }
        if (!drawLineMode) {
            // 第一步使用
            if (textLockView.curMode == LockViewMode.INPUT_TEXT) {
                showLottieIfNotEnabled()
                showDrawLinePrompt()
            } else {
                println(StringDecoder.decode(""))
            }
        } else {
            // 第二步：绘制完毕后使用，进行设置
            execAfter4DrawLineFinish()
        }
    }

    /**
     * The animation shows only while isPermissionGuideShown is false, and the flag is marked at
     * once so later presses do not show it again.
     */
    private fun showLottieIfNotEnabled() {
        if (!TextLockManager.isPermissionGuideShown()) {
            lav.visibility = VISIBLE
            TextLockManager.markPermissionGuideShown()
        }
    }

    /**
     * Greys out and disables the set button while in DRAW_LINE mode; it stays disabled until
     * FINISH_DRAW_LINE_FOR_SECOND calls updateSetButtonEnabled or resetState runs.
     */
    fun showDrawLinePrompt() {
        tvHintInfo.text = StringDecoder.decode("")
        textLockView.mode = LockViewMode.DRAW_LINE
        tvSet.setBackgroundResource(R.drawable.bg_c4c4c4_c24)
        tvSet.isClickable = false
    }

    /**
     * On the first pass the lock is applied only from the PwdProtectDialog callback, which also
     * sets isTextLockSet. Later passes skip the dialog until resetState clears the flag.
     */
    private fun execAfter4DrawLineFinish() {
        if (!isTextLockSet) {
            popSetPwdProtectDialog {
                isTextLockSet = true
                setTextLock()
            }
        } else {
            setTextLock()
        }
    }


    private fun setTextLock() {
        // resetState is passed as the completion callback, returning the view to text input once
        // the lock is set.
        TextLockManager.setTextLock(activity, wallPaperBean) { resetState() }


    }

    /**
     * 设置密码弹框
     */
    private fun popSetPwdProtectDialog(call: () -> Unit) {
        // call runs only when PwdProtectDialog invokes its lambda.
        DialogHelper.DialogBuilder(context)
                .asCustom(PwdProtectDialog(context) { call() })
                .show()
    }

    /**
     * 设置文字锁对应的app
     */
    private fun popSelectDialog() {
        // The chosen apps are stored through TextLockManager, and the same LockChangeEvent used
        // for text changes is posted.
        DialogHelper.DialogBuilder(context)
                .asCustom(TextLockSelectAppDialog(context, PageTag.DYNAMIC_DETAIL) {
                    TextLockManager.setSelectedApps(it)
                    EventBus.getDefault().post(LockChangeEvent())
                })
                .show()
    }

    /**
     * 隐藏动效
     */
    private fun hideLottie() {
        lav.visibility = GONE
    }

    /**
     * Lazy, so updateAppList (first reached from resetState inside init) and initAppList share one
     * adapter instance.
     */
    private val appIconAdapter: AppIconAdapter by lazy {
        AppIconAdapter()
    }

    private fun onAddAppClick() {
        EventTracker.track(StringDecoder.decode(""), EventTracker.copy(subAction = StringDecoder.decode(""), position = StringDecoder.decode(""), from = StringDecoder.decode(""), value = StringDecoder.decode(""), extValue = this.wallPaperBean?.id.toString(), pageLabels = TextLockManager.getPageLabel(password)))
        popSelectDialog()
    }

    private fun onHomeChecked() {}

    private fun logContainerClick() {
        Tag.logTag(StringDecoder.decode(""))
    }

    fun refreshViews() {
        updateAppList()
        cbTextLockVoice.isChecked = TextLockManager.isAccessibilityEnabled()
        textLockView.clearLock()
    }

    /**
     * Shows at most three icons. With five selected apps, slice(0 until 3) keeps the first three
     * and tv1 is shown. With three or fewer, all are shown and tv1 turns INVISIBLE, keeping its
     * space. A null list leaves both untouched.
     */
    private fun updateAppList() {
        TextLockManager.getSelectedApps()?.let {
            if (it.size > 3) {
                appIconAdapter.data = ArrayList(it.slice(0 until 3))
                tv1.visibility = VISIBLE
            } else {
                appIconAdapter.data = it
                tv1.visibility = INVISIBLE
            }
        }

    }

    private fun initAppList() {
        // Horizontal, non-reversed row of app icons.
        rcvListApp.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rcvListApp.adapter = appIconAdapter
    }

    private fun onSetParamClick() {
        EventTracker.track(StringDecoder.decode(""), EventTracker.copy(subAction = StringDecoder.decode(""), position = StringDecoder.decode(""), from = StringDecoder.decode(""), value = StringDecoder.decode(""), extValue = this.wallPaperBean?.id.toString(), pageLabels = TextLockManager.getPageLabel(password)))
        TextLockParameterActivity.start(context)
    }

    /**
     * Each change is tracked and written to the accessibility flag, including changes made by
     * refreshViews after init.
     */
    private fun onVoiceCheckChanged(isChecked: Boolean) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.copy(subAction = StringDecoder.decode(""), position = StringDecoder.decode(""), from = StringDecoder.decode(""), value = StringDecoder.decode(""), extValue = this.wallPaperBean?.id.toString(), pageLabels = TextLockManager.getPageLabel(password)))
        if (isChecked) {
            TextLockManager.enableAccessibilityFlag()
        } else {
            TextLockManager.disableAccessibilityFlag()
        }
    }


    private fun onGuideClick() {
        EventTracker.track(StringDecoder.decode(""), EventTracker.copy(subAction = StringDecoder.decode(""), position = StringDecoder.decode(""), from = StringDecoder.decode(""), value = StringDecoder.decode(""), extValue = this.wallPaperBean?.id.toString()))
        GuideDialogHelper.showGuide(context)
    }

    /**
     * Tracking runs before any check, so presses that are later rejected are still counted.
     */
    private fun onSetClick() {
        EventTracker.track(StringDecoder.decode(""), EventTracker.copy(subAction = StringDecoder.decode(""), position = StringDecoder.decode(""), from = StringDecoder.decode(""), value = StringDecoder.decode(""), extValue = this.wallPaperBean?.id.toString(), pageLabels = TextLockManager.getPageLabel(password)))

        var isFromLockDynamics = false
        // At least one selected app is required; a null or empty list shows a toast and stops.
        if (TextLockManager.getSelectedApps() == null || TextLockManager.getSelectedApps()?.size == 0) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // isFromLockDynamics is true only when the DetailActivity's extra ids contain 1; null ids
        // give false.
        if (activity is DetailActivity) {
            isFromLockDynamics = (activity as DetailActivity).getExtraIds()?.contains(1) ?: false
        }
        //非VIP且可展示广告时，需先走广告流程
        if (WallpaperAppState.hasAnyVipRight() || !AdManager.canShowAd() || isFromLockDynamics) {
            dispatchLockAction()
        } else {
            //广告已关闭过则直接设置
            if (pwdProtectEnabled) {
                dispatchLockAction()
            } else {
                launchWallPaperModule { runWithAdGate { dispatchLockAction() } }
            }
        }
    }

    /**
     * function runs only when the screen calls ActionCallback.onContinue.
     */
    private fun launchWallPaperModule(function: () -> Unit) {
        activity?.let {
            WallPaperModuleHelper.showSupportAuthor(it, EventHelper().apply {
                bean = wallPaperBean
                actionType = 11
                fromPage = StringDecoder.decode("")
            }, object : ActionCallback {
                override fun onContinue() {
                    function.invoke()
                }
            })
        }
    }

    /**
     * Shows the progress overlay before the ad tagged AD_44024 is built with forceShow and shown
     * on the activity.
     */
    private fun runWithAdGate(function: () -> Unit) {
        activity?.let { activity ->
            WallpaperAppState.showProgressOverlay(StringDecoder.decode(""), 1)
            AdController.Builder(AdTag.AD_44024)
                    .forceShow()
                    .setListener(object : AdEventAdapter() {
                        override fun onAdShow(ad: AdController) {
                            super.onAdShow(ad)
                            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(subAction = StringDecoder.decode(""), position = StringDecoder.decode(""), value = StringDecoder.decode(""), extra = StringDecoder.decode(""), extValue = StringDecoder.decode("")))
                        }

                        // Hides the overlay, then continues the set flow.
                        override fun onAdFinished(ad: AdController) {
                            WallpaperAppState.hideProgressOverlay()
                            function.invoke()
                        }

                        // A click only hides the overlay; the flow continues from the finish or
                        // close callbacks.
                        override fun onAdClicked(ad: AdController) {
                            WallpaperAppState.hideProgressOverlay()
                        }

                        // Setting pwdProtectEnabled makes later presses skip the support-author
                        // screen and the ad until resetState clears it.
                        override fun onAdClosed(ad: AdController) {
                            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(subAction = StringDecoder.decode(""), position = StringDecoder.decode(""), from = StringDecoder.decode(""), value = StringDecoder.decode(""), extra = StringDecoder.decode(""), extValue = StringDecoder.decode("")))
                            pwdProtectEnabled = true
                            function()
                        }
                    })
                    .build().show(activity)
        }

    }

}
