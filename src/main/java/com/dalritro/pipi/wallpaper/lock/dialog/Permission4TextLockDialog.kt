/*
 * Bottom popup that guides the user to turn on an accessibility service and the
 * draw-over-other-apps permission. onCreate paints both buttons from the current system state. It
 * then wires clicks that each track an event, enable full-screen ads, play a voice hint and open
 * the matching system screen. Because both grants happen outside the app, an ON_RESUME observer on
 * the host activity rechecks them when the user returns. Once both hold, it calls callBack with
 * 200 and dismisses. onDismiss repaints the buttons, reports which permissions were granted and
 * detaches the observer.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.DecorateManager
import unnamed.EventTracker
import unnamed.FullScreenAdManager
import unnamed.StringTable

/**
 * 图文锁屏权限引导对话框
 * 
 * 功能：
 * 1. 显示无障碍功能权限引导
 * 2. 显示悬浮窗权限引导
 * 3. 生命周期监听，自动检测权限状态
 * 4. 权限检测：只有无障碍和悬浮窗都开启才关闭弹窗
 * 5. 埋点统计
 */
class Permission4TextLockDialog(
    var mContext: Activity,
    var callBack: (Int) -> Unit
) : BaseBottomPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()

        // 添加生命周期监听器
        if (mContext is AppCompatActivity) {
            (mContext as AppCompatActivity).lifecycle.addObserver(observer)
        }

        // 初始化权限UI状态
        updateAccessibilityView()
        // The returned states are ignored here; these calls only set the initial look of both
        // buttons.
        updateFloatPermissionView()

        // 悬浮窗权限按钮
        findViewById<TextView>(R.id.tvFloatPermission).setOnClickListener {
            // A click does nothing once overlay permission is already held.
            if (!hasOverlayPermission()) {
                // 埋点标记：用户点击悬浮窗权限请求
                EventTracker.trackEvent(
                    StringTable.decode(""),
                    EventTracker.buildParams(
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode("")
                    )
                )
                FullScreenAdManager.enableAd()
                VoiceHintHelper.playHint(mContext, VoiceHintHelper.SceneType.FLOAT)

                // Tracking, ad enabling and the voice hint all run before the system overlay
                // request starts.
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        // 由生命周期监听器处理
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringTable.decode(""))
                    }
                })
            }
        }

        // 无障碍功能权限按钮
        findViewById<TextView>(R.id.tvAdPermission).setOnClickListener {
            // Same guard as the overlay button. openSettings leaves the app, and the outcome is
            // picked up only by the resume observer.
            if (!DecorateManager.isAccessibilityServiceEnabled(mContext)) {
                // 上报无障碍功能权限埋点
                EventTracker.trackEvent(
                    StringTable.decode(""),
                    EventTracker.buildParams(
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode("")
                    )
                )
                FullScreenAdManager.enableAd()
                VoiceHintHelper.playHint(mContext, VoiceHintHelper.SceneType.ACCESSIBILITY)
                DecorateManager.openSettings(mContext)
            }
        }

        // 关闭按钮
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
    }

    // 生命周期监听器
    val observer: LifecycleObserver by lazy {
        // Created lazily on first access in onCreate, so onDismiss passes this same instance to
        // removeObserver; a different instance would stay registered.
        object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                // addObserver replays events up to the current state, so this also fires right
                // after onCreate when the activity is already resumed, not only after returning
                // from settings.
                checkAllPermissions()
            }
        }
    }

    // 悬浮窗权限检测，低于 Android 6.0 时视为已开启
    private fun hasOverlayPermission(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    // 更新无障碍权限UI状态，返回权限是否已开启
    private fun updateAccessibilityView(): Boolean {
        // Queried fresh on every call and not cached, so the button always reflects the current
        // system setting.
        val isGranted = DecorateManager.isAccessibilityServiceEnabled(mContext)
        if (isGranted) {
            findViewById<TextView>(R.id.tvAdPermission).setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
            findViewById<TextView>(R.id.tvAdPermission).text = StringTable.decode("")
            findViewById<TextView>(R.id.tvAdPermission).setTextColor(Color.parseColor(StringTable.decode("")))
        } else {
            findViewById<TextView>(R.id.tvAdPermission).setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
            findViewById<TextView>(R.id.tvAdPermission).text = StringTable.decode("")
            findViewById<TextView>(R.id.tvAdPermission).setTextColor(ContextCompat.getColor(mContext, R.color.bg_common_button))
        }
        return isGranted
    }

    // 检查所有权限状态并决定是否关闭弹窗
    private fun checkAllPermissions() {
        // Both updates run into locals before the test, so each button is repainted even when the
        // other permission is missing; an inline && would skip the second repaint.
        val isAccessibilityGranted = updateAccessibilityView()
        val isFloatPermissionGranted = updateFloatPermissionView()

        // 只有当所有权限都开启时才关闭弹窗
        if (isAccessibilityGranted && isFloatPermissionGranted) {
            // 200 is the only code this dialog passes to callBack, and only when both permissions
            // are held.
            callBack.invoke(200)
            // dismiss leads to onDismiss, which repaints again, tracks the result and removes the
            // observer.
            dismiss()
        }
    }

    // 更新悬浮窗权限UI状态，返回权限是否已开启
    private fun updateFloatPermissionView(): Boolean {
        val isGranted = hasOverlayPermission()
        if (isGranted) {
            findViewById<TextView>(R.id.tvFloatPermission).setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
            findViewById<TextView>(R.id.tvFloatPermission).text = StringTable.decode("")
            findViewById<TextView>(R.id.tvFloatPermission).setTextColor(Color.parseColor(StringTable.decode("")))
        } else {
            findViewById<TextView>(R.id.tvFloatPermission).setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
            findViewById<TextView>(R.id.tvFloatPermission).text = StringTable.decode("")
            findViewById<TextView>(R.id.tvFloatPermission).setTextColor(ContextCompat.getColor(mContext, R.color.bg_common_button))
        }
        return isGranted
    }

    // 获取当前权限状态（供外部调用）
    fun isAllPermissionGranted(): Boolean {
        // Unlike checkAllPermissions, this neither repaints nor dismisses, and && skips the
        // accessibility query when overlay permission is missing.
        return hasOverlayPermission() && DecorateManager.isAccessibilityServiceEnabled(mContext)
    }

    override fun onShow() {
        super.onShow()
        // 上报弹窗曝光埋点
        EventTracker.trackEvent(
            StringTable.decode(""),
            EventTracker.buildParams(
                StringTable.decode(""),
                StringTable.decode(""),
                from = StringTable.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Repainting here also yields the final states that the result report uses.
        val accessibilityGranted = updateAccessibilityView()
        val floatGranted = updateFloatPermissionView()

        // 上报权限开启结果埋点
        val resultCode = when {
            accessibilityGranted && floatGranted -> StringTable.decode("")
            accessibilityGranted -> StringTable.decode("")
            floatGranted -> StringTable.decode("")
            else -> StringTable.decode("")
        }
        
        EventTracker.trackEvent(
            StringTable.decode(""),
            EventTracker.buildParams(
                StringTable.decode(""),
                StringTable.decode(""),
                StringTable.decode(""),
                StringTable.decode(""),
                resultCode
            )
        )

        // 移除生命周期监听器
        if (mContext is AppCompatActivity) {
            (mContext as AppCompatActivity).lifecycle.removeObserver(observer)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_for_text_lock
    }
}
