/*
 * Bottom popup that walks the user through granting overlay and accessibility permissions before a
 * decoration wallpaper is applied. Each permission has a card whose look, text and button
 * clickability are rebuilt by a refresh method whenever an ON_START lifecycle event reaches
 * onStart, so coming back from system settings updates the cards. The card buttons open the
 * overlay request or the accessibility settings through static handlers in the companion object,
 * which receive the dialog as a parameter. On every dismissal, whether from the close icon or a
 * button, listener runs only if both permissions are now held.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.decorate.Course4DecorateAct

import unnamed.DecorateManager
import unnamed.FullScreenAdManager
import unnamed.StringDecoder

class PermissionForDecorateViewDialog(
    context: Activity,
    val listener: () -> Unit
) : BaseBottomPopupView(context) {

    /**
     * Keeps the constructor Activity, which the companion handlers use to start Course4DecorateAct
     * and to check permissions.
     */
    var mContext: Activity = context

    override fun onCreate() {
        bindClicks()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_permission_for_decorate_view

    // 绑定点击事件
    private fun bindClicks() {
        // Handlers live in the companion object, so each lambda passes this dialog to them
        // explicitly.
        findViewById<TextView>(R.id.tvFloat).setOnClickListener { onFloatClick(this, it) }
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener { onAccessibleClick(this, it) }
        findViewById<TextView>(R.id.tvCourse).setOnClickListener { openCourse(this, it) }
        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClick(this, it) }
    }

    // region 刷新权限
    // 页面显示时重新刷新悬浮窗权限以及无障碍权限状态
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        // Both cards are refreshed here rather than in the permission callbacks, so a grant made
        // in system settings shows up once the dialog starts again.
        refreshAccessibleState()
        refreshFloatPermission()
    }

    // 刷新无障碍授权状态
    private fun refreshAccessibleState(): Boolean {
        // Granted state: the card switches to the white background and black icon, the description
        // is replaced, and the button gets the grant image and stops being clickable.
        if (DecorateManager.isAccessibilityServiceEnabled(context)) {
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv22).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvAccessible).text = ""
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
            return true
        } else {
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decode("")))

            // Not-granted state: the description is built with SpanUtils so that the app name, the
            // middle segment, gets its own foreground colour; a SpanUtils style setter applies to
            // the segment appended just before it.
            val appName = resources.getString(R.string.app_name)
            val sp2 = SpanUtils.with(findViewById<TextView>(R.id.tv22))
                .append(StringDecoder.decode(""))
                .append("${appName}")
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .create()
            findViewById<TextView>(R.id.tv22).text = sp2
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvAccessible).text = StringDecoder.decode("")
            // Turned back on here because an earlier refresh may have disabled clicks while the
            // permission was still held.
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
            return false
        }
    }

    // 刷新悬浮窗授权状态
    private fun refreshFloatPermission(): Boolean {
        // Same layout rules as the accessibility card, applied to the overlay card's views.
        if (isFloatGranted()) {
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float_black)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvFloat).text = ""
            findViewById<TextView>(R.id.tvFloat).isClickable = false
            return true
        } else {
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringDecoder.decode("")))

            val appName = resources.getString(R.string.app_name)
            val sp3 = SpanUtils.with(findViewById<TextView>(R.id.tv32))
                .append(StringDecoder.decode(""))
                .append("${appName}")
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .create()
            findViewById<TextView>(R.id.tv32).text = sp3
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvFloat).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = true
            return false
        }
    }

    // 是否已经授权悬浮窗权限
    private fun isFloatGranted() = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    // endregion

    override fun onDismiss() {
        super.onDismiss()
        // 关闭时如果权限已满足，触发回调进行壁纸设置
        if (AssortedDecorate.OverlayPermissionChecker.canDecorate(mContext)) {
            // Any dismissal reaches this point, so closing with the close icon still applies the
            // wallpaper if both permissions are held.
            listener.invoke()
        }
    }

    companion object {

        /**
         * 打开美化教程页面
         */
        private fun openCourse(dialog: PermissionForDecorateViewDialog, view: View?) {
            // Starts Course4DecorateAct from the stored Activity, leaving the dialog open.
            val intent = Intent(dialog.mContext, Course4DecorateAct::class.java)
            dialog.mContext.startActivity(intent)
        }

        private fun onCloseClick(dialog: PermissionForDecorateViewDialog, view: View) {
            dialog.dismiss()
        }

        /**
         * 悬浮窗授权按钮点击事件
         */
        private fun onFloatClick(dialog: PermissionForDecorateViewDialog, view: View) {
            if (!dialog.isFloatGranted()) {
                // FullScreenAdManager.enableAd is called before the app hands off to the system
                // overlay request screen.
                FullScreenAdManager.enableAd()
                // onGranted is left empty; the card shows the grant after the next onStart
                // refresh, while a denial only shows a short toast.
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {}
                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })
            } else {
                // With overlay already granted, the dialog closes only when accessibility is also
                // enabled, which lets onDismiss invoke listener.
                if (AssortedDecorate.OverlayPermissionChecker.canDecorate(dialog.mContext)) {
                    dialog.dismiss()
                }
            }
        }

        /**
         * 无障碍按钮点击事件
         */
        private fun onAccessibleClick(dialog: PermissionForDecorateViewDialog, view: View) {
            if (!DecorateManager.isAccessibilityServiceEnabled(dialog.mContext)) {
                FullScreenAdManager.enableAd()
                // Opens the accessibility settings through DecorateManager; the card updates on
                // the next ON_START refresh.
                DecorateManager.openSettings(dialog.mContext)
            } else {
                // Same rule as the overlay button: dismiss, and so apply the wallpaper, only when
                // both permissions are held.
                if (AssortedDecorate.OverlayPermissionChecker.canDecorate(dialog.mContext)) {
                    dialog.dismiss()
                }
            }
        }
    }
}
