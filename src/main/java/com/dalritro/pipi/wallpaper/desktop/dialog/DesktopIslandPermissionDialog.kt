/*
 * Bottom popup that takes the user through granting overlay and accessibility permissions before
 * it calls the caller's listener. onCreate logs an entry event, registers a lifecycle observer on
 * the host activity and wires the click handlers. The observer restyles both grant buttons on each
 * ON_START, so the buttons show the new state when the user comes back from a settings page. Next
 * runs the listener only when both permissions are held. onDismiss logs which permissions ended up
 * granted and unregisters the observer.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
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
import unnamed.GuideDialogHelper
import unnamed.StringDecoder

/**
 *  灵动岛权限弹窗，包含悬浮窗和无障碍两个授权按钮及对应的引导入口
 *  返回页面时（ON_START）刷新两个按钮的授权状态
 *  点击下一步，如果悬浮窗和无障碍均已授权，回调 listener 并关闭弹窗，否则弹出提示
 */
class DesktopIslandPermissionDialog(
    mContext: AppCompatActivity,
    private val activityEnter: String = "",
    private val orderId: String = "",
    private val objectState: String = "",
    val listener: () -> Unit,
) : BaseBottomPopupView(mContext) {

    /**
     * Host activity, used for permission checks and cast to LifecycleOwner when the observer is
     * added and removed; AppCompatActivity implements LifecycleOwner, so the cast holds.
     */
    var mContext: AppCompatActivity = mContext

    /**
     * The handlers are private extensions on the dialog so they can call findViewById, dismiss and
     * the dialog's private helpers; the enclosing class can still reach the companion's private
     * members.
     */
    companion object {
        // 更新无障碍按钮状态（已授权/未授权）
        private fun DesktopIslandPermissionDialog.updateAccessibleButton(): Boolean = if (DecorateManager.isAccessibilityServiceEnabled(context)) {
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvAccessible).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvAccessible).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
            true
        } else {
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvAccessible).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvAccessible).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
            false
        }

        // 更新悬浮窗按钮状态（已授权/未授权）
        private fun DesktopIslandPermissionDialog.updateFloatButton(): Boolean = if (hasOverlayPermission()) {
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvFloat).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvFloat).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = false
            true
        } else {
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvFloat).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvFloat).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = true
            false
        }

        // 关闭按钮点击事件
        private fun DesktopIslandPermissionDialog.onCloseClick(view: View) {
            dismiss()
        }

        // 打开悬浮窗引导弹窗
        private fun DesktopIslandPermissionDialog.onFloatGuideClick(view: View) {
            GuideDialogHelper.showFloatGuide(context)
        }

        // 请求悬浮窗权限
        private fun DesktopIslandPermissionDialog.onFloatClick(view: View) {
            // The event is logged on every tap, even when the permission is already held and
            // nothing else happens.
            trackEvent(StringDecoder.decode(""))
            if (!hasOverlayPermission()) {
                FullScreenAdManager.enableAd()
                // onGranted is empty because the button restyle is left to the ON_START refresh; a
                // denial only shows a toast.
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })
            }
        }

        // 打开无障碍引导弹窗
        private fun DesktopIslandPermissionDialog.onAccessibleGuideClick(view: View) {
            GuideDialogHelper.showAccessibleGuide(context)
        }

        // 跳转无障碍权限设置页面
        private fun DesktopIslandPermissionDialog.onAccessibleClick(view: View) {
            // Logged on every tap. Like the overlay request, enableAd runs before settings open,
            // and only while the service is off.
            trackEvent(StringDecoder.decode(""))
            if (!DecorateManager.isAccessibilityServiceEnabled(mContext)) {
                FullScreenAdManager.enableAd()
                DecorateManager.openSettings(mContext)
            }
        }

        // 下一步按钮点击
        private fun DesktopIslandPermissionDialog.onNextClick(view: View) {
            trackEvent(StringDecoder.decode(""))
            // Both permissions are read live rather than from the button styling, so a grant made
            // outside this dialog still counts. listener runs before dismiss, so it fires before
            // onDismiss logs the status.
            if (DecorateManager.isAccessibilityServiceEnabled(mContext) && hasOverlayPermission()) {
                listener()
                dismiss()
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }
    }

    // 设置点击事件
    private fun DesktopIslandPermissionDialog.setupClickListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClick(it) }
        findViewById<TextView>(R.id.tvFloat).setOnClickListener { onFloatClick(it) }
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener { onAccessibleClick(it) }
        findViewById<TextView>(R.id.tvFloatGuide).setOnClickListener { onFloatGuideClick(it) }
        findViewById<TextView>(R.id.tvAccessibleGuide).setOnClickListener { onAccessibleGuideClick(it) }
        findViewById<TextView>(R.id.next).setOnClickListener { onNextClick(it) }
    }

    /**
     * ON_START arrives when the activity is started again, for example after returning from a
     * settings page. addObserver also replays it at once if the activity is already started.
     */
    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            // 检查无障碍权限状态
            refreshAccessibleState()
            // 检查悬浮窗权限状态
            refreshFloatState()

        }
    }

    // 检查无障碍权限状态
    fun DesktopIslandPermissionDialog.refreshAccessibleState() = updateAccessibleButton()


    // 检查悬浮窗权限状态
    fun DesktopIslandPermissionDialog.refreshFloatState() = updateFloatButton()

    /**
     * Overlay permission became a runtime grant only in API 23 (M), so below that it counts as
     * granted without asking PermissionUtils.
     */
    private fun hasOverlayPermission() = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()

    // 上报事件
    private fun trackEvent(
        eventName: String,
        eventParam: String = StringDecoder.decode(""),
        eventExtra: String = ""
    ) {
        // Every event carries the objectState, activityEnter and orderId given to the constructor;
        // eventParam and eventExtra use their defaults when not passed.
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildParams(
                source = StringDecoder.decode(""),
                activityName = StringDecoder.decode(""),
                event = eventName,
                eventParameter = eventParam,
                extra = eventExtra,
                objectState = objectState,
                activityEnter = activityEnter,
                orderId = orderId
            )
        )
    }

    // 上报权限状态总结
    private fun reportPermissionStatus() {
        // There are four exclusive outcomes, tested in order with both-granted first. For example,
        // with overlay granted and accessibility not, the first test fails and the second matches,
        // so each dismissal logs exactly one status event.
        val keyRead = DecorateManager.isAccessibilityServiceEnabled(mContext)
        val floatRead = hasOverlayPermission()
        if (keyRead && floatRead) {
            trackEvent(StringDecoder.decode(""), eventExtra = StringDecoder.decode(""))
            return
        }
        if (floatRead) {
            trackEvent(StringDecoder.decode(""), eventExtra = StringDecoder.decode(""))
            return
        }
        if (keyRead) {
            trackEvent(StringDecoder.decode(""), eventExtra = StringDecoder.decode(""))
            return
        }
        trackEvent(StringDecoder.decode(""), eventExtra = StringDecoder.decode(""))
    }

    /**
     * The final status is logged before the observer is removed and before super.onDismiss, so the
     * report reflects the permissions at close time.
     */
    override fun onDismiss() {
        reportPermissionStatus()
        (mContext as androidx.lifecycle.LifecycleOwner).lifecycle.removeObserver(lifecycleObserver)
        super.onDismiss()
    }

    /**
     * The observer is added before the click listeners are set. Because addObserver replays
     * ON_START to a started activity, both buttons are styled as soon as the popup is created.
     */
    override fun onCreate() {
        // 上报进入权限弹窗事件
        trackEvent("", StringDecoder.decode(""))
        (mContext as androidx.lifecycle.LifecycleOwner).lifecycle.addObserver(lifecycleObserver)
        setupClickListeners()
    }

    override fun getImplLayoutId() = R.layout.dialog_desktop_island_permission
}
