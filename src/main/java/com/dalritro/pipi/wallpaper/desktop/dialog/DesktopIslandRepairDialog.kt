/*
 * Shows a bottom popup that reports whether the accessibility service and the draw-over-other-apps
 * permission are on, and lets the user open the setting for each one. When the popup shows,
 * onShow3 sends one tracking event for the combined state, registers a lifecycle observer on the
 * host activity, and wires the two buttons. On every ON_START of the activity, such as when the
 * user returns from a settings screen, both buttons are restyled from the live permission state.
 * onDismiss removes the observer, so a dismissed popup no longer reacts to the activity's
 * lifecycle.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.DecorateManager
import unnamed.EventTracker
import unnamed.FullScreenAdManager
import unnamed.StringDecoder

/*
 * 功能：岛屿修复弹窗对话框，用于引导用户开启桌面岛屿相关权限与功能
 * 核心API：根据activity_enter、order_id与object_state进行埋点；通过无障碍与悬浮窗权限切换UI状态；在onShow3中注入生命周期观察者
 * 使用场景：引导用户授予无障碍/悬浮窗权限时弹出，Activity回到前台时自动刷新状态
 */
class DesktopIslandRepairDialog(
    var mContext: AppCompatActivity,
    private val activity_enter: String = "",
    private val order_id: String = "",
    private val object_state: String = ""
) : BaseBottomPopupView(mContext) {

    /** 
     * 生命周期观察者，用于监听Activity回到前台
     */
    private val lifecycleObserver = object : LifecycleObserver {
        // When onShow3 adds this observer to an activity that is already started, the lifecycle
        // library dispatches ON_START right away. The buttons therefore get their first styling
        // through this call, not only on later returns to the foreground.
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            // 1. 检查并更新无障碍权限状态
            applyAccessibleStyle()
            // 2. 检查并更新悬浮窗权限状态
            applyFloatStyle()
        }
    }

    /**
     * 根据当前权限状态应用悬浮窗样式，同时返回授权状态
     * 核心API：检查悬浮窗权限与纯UI更新
     * 使用场景：在生命周期观察者中调用
     */
    private fun applyFloatStyle(): Boolean {
        // Granted uses the same drawable as the granted accessibility button and turns clickable
        // off. Not granted uses the highlighted drawable and turns clickable back on, so the style
        // follows each recheck.
        val permissionGranted = hasOverlayPermission()
        if (permissionGranted) {
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvFloat).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvFloat).setText(StringDecoder.decode(""))
            findViewById<TextView>(R.id.tvFloat).isClickable = false
        } else {
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvFloat).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvFloat).setText(StringDecoder.decode(""))
            findViewById<TextView>(R.id.tvFloat).isClickable = true
        }
        return permissionGranted
    }

    /**
     * 检查是否已授予悬浮窗权限，Android 6.0以下视为已授权
     * 核心API：PermissionUtils.isGrantedDrawOverlays()
     * 使用场景：更新悬浮窗UI状态、上报状态与点击按钮时调用
     */
    private fun hasOverlayPermission(): Boolean {
        // Below API 23 drawing overlays needs no runtime grant, so true is returned without asking
        // PermissionUtils.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * 上报弹窗状态到埋点系统
     * 核心API：EventTracker.track(buildParams(...))
     * 使用场景：弹窗显示时自动上报权限状态
     */
    private fun reportStatus() {
        // Both checks are read once, so the reported combination is consistent even if the user
        // changes a setting later.
        val accessibilityEnabled = DecorateManager.isAccessibilityServiceEnabled(mContext)
        val overlayGranted = hasOverlayPermission()

        // The both-on case must be tested first. For example, accessibility on and overlay off
        // fails the first two branches and lands in the third, while both off falls through to
        // else.
        when {
            accessibilityEnabled && overlayGranted -> {
                reportEvent(eventName = "", modelName = StringDecoder.decode(""), modelState = StringDecoder.decode(""))
            }

            overlayGranted -> {
                reportEvent(eventName = "", modelName = StringDecoder.decode(""), modelState = StringDecoder.decode(""))
            }

            accessibilityEnabled -> {
                reportEvent(eventName = "", modelName = StringDecoder.decode(""), modelState = StringDecoder.decode(""))
            }

            else -> {
                reportEvent(eventName = "", modelName = StringDecoder.decode(""), modelState = StringDecoder.decode(""))
            }
        }
    }

    /**
     * Fixed module and scene values are merged with the constructor's object_state, activity_enter
     * and order_id. Callers vary only the event name, module name and user state.
     */
    private fun reportEvent(
        eventName: String,
        modelName: String = StringDecoder.decode(""),
        modelState: String = ""
    ) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                逻辑模块名 = StringDecoder.decode(""),
                启动场景值 = StringDecoder.decode(""),
                事件名称 = eventName,
                功能模块名称 = modelName,
                功能所属用户状态 = modelState,
                操作对象状态 = object_state,
                页面来源 = activity_enter,
                用户id = order_id
            )
        )
    }

    /**
     * 更新无障碍服务按钮的样式与文本，根据服务是否已开启显示不同状态
     * @return 当前是否已开启无障碍服务
     */
    private fun applyAccessibleStyle(): Boolean {
        // Mirrors applyFloatStyle for the accessibility button: same two drawables, and clickable
        // is turned off once the service is enabled.
        val accessibleEnabled = DecorateManager.isAccessibilityServiceEnabled(getContext())
        if (accessibleEnabled) {
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvAccessible).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvAccessible).setText(StringDecoder.decode(""))
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
        } else {
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvAccessible).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvAccessible).setText(StringDecoder.decode(""))
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
        }
        return accessibleEnabled
    }

    /**
     * 绑定权限开启按钮的点击事件，触发对应权限请求
     */
    private fun bindClickListeners() {
        // Each tap is tracked first, even when the permission is already granted. The handler
        // rechecks the permission itself, so only a missing grant enables the full-screen ad
        // manager and starts the overlay request.
        findViewById<TextView>(R.id.tvFloat).setOnClickListener {
            reportEvent(eventName = StringDecoder.decode(""))
            if (!hasOverlayPermission()) {
                FullScreenAdManager.enableAd()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    // Nothing is needed on grant here, because the button restyles through
                    // ON_START when the activity comes back to the front.
                    override fun onGranted() {}

                    override fun onDenied() {
                        // A denial only shows a short toast and leaves the button in its
                        // clickable, not-granted style.
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })
            }
        }
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener {
            reportEvent(eventName = StringDecoder.decode(""))
            // The service state is read again at tap time rather than trusting the current button
            // style.
            if (!DecorateManager.isAccessibilityServiceEnabled(mContext)) {
                FullScreenAdManager.enableAd()
                // Leaves the app for the system settings. The result is picked up by the
                // observer's ON_START when the user returns.
                DecorateManager.openSettings(mContext)
            }
        }
    }

    /**
     * 弹窗显示时上报状态、注册生命周期观察者并绑定点击事件
     */
    override fun onShow3() {
        // Status is reported before the observer is attached, so the event reflects the state at
        // show time. The cast holds because an AppCompatActivity is a LifecycleOwner.
        reportStatus()
        (mContext as androidx.lifecycle.LifecycleOwner).lifecycle.addObserver(lifecycleObserver)
        bindClickListeners()
    }

    /**
     * 弹窗消失时移除生命周期观察者
     */
    override fun onDismiss() {
        (mContext as androidx.lifecycle.LifecycleOwner).lifecycle.removeObserver(lifecycleObserver)
        // The observer is removed before the base class handles the dismissal.
        super.onDismiss()
    }

    /**
     * 返回弹窗布局资源ID
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_desktop_island_repair
    }
}
