/*
 * Bottom popup that guides the user through turning on the Bluetooth-related option and the
 * draw-over-other-apps permission, and then lets them continue. onCreatePopup wires the clicks and
 * attaches a lifecycle observer to the host activity. On every ON_START the observer restyles the
 * Bluetooth and overlay rows, so the popup reflects changes the user made in system settings. The
 * continue button is shown, and calls back with 0, only once the overlay permission is granted.
 * Showing the popup, dismissing it and the open buttons each send a tracking event through
 * reportPermissionEvent.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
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
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.Callback4
import unnamed.EventTracker
import unnamed.FullScreenAdManager
import unnamed.GuideDialogHelper
import unnamed.StringDecoder
import unnamed.ToastHelper

/**
 * AirPods权限弹窗
 */
@SuppressLint("ViewConstructor")
class AirpodsPermissionDialog(
    context: Context,
    private val titleText: String = "",
    private val contentText: String = "",
    private val buttonText: String = "",
    private val callback: Callback4<Int>
) : BaseBottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_airpods_permission
    }

    override fun onCreatePopup() {
        // Only an AppCompatActivity host gets the observer; with any other context the status rows
        // are never styled. Adding an observer to a lifecycle that has already started delivers
        // ON_START at once, which sets the first styling.
        if (context is AppCompatActivity) {
            (context as AppCompatActivity).lifecycle.addObserver(observer)
        }
        // 关闭按钮
        findViewById<ImageView>(R.id.close).setOnClickListener {
            onCloseClick(this,it)
        }

        // 蓝牙开启按钮
        findViewById<TextView>(R.id.tvBluetoothOpen).setOnClickListener {
            onBluetoothOpenClick(this,it)
        }

        // 悬浮窗口开启按钮
        findViewById<TextView>(R.id.tvWindowOpen).setOnClickListener {
            onWindowOpenClick(this,it)
        }

        // 教程按钮
        findViewById<TextView>(R.id.tvBluetoothGuide).setOnClickListener {
            onGuideClick(this,it)
        }

        // 设置按钮(返回按钮）
        findViewById<AddWidgetButton>(R.id.abSetting).setOnClickListener {
            onSettingClick(this,it)
        }
    }

    /**
     * 关闭按钮点击
     */
    private fun onCloseClick(dialog: AirpodsPermissionDialog, view: View) {

        dialog.dismiss()
    }

    /**
     * 蓝牙开启按钮
     */
    private fun onBluetoothOpenClick(dialog: AirpodsPermissionDialog, view: View) {
        // Below Android 12 the Bluetooth row is already shown as open, so a click here does
        // nothing.
        if (isBelowAndroid12()) {
            // Android 12以下，直接返回，不触发埋点
            return
        }

        // Android 12及以上，上报埋点
        dialog.reportPermissionEvent(StringDecoder.decode("")
            ,itemName = StringDecoder.decode("")
            ,itemContent = if (dialog.isOverlayPermissionGranted()) StringDecoder.decode("") else ""
        )
        ToastHelper.showToast(dialog.context,200)
    }

    /**
     * 教程按钮点击
     */
    private fun onGuideClick(dialog: AirpodsPermissionDialog, view: View) {

        GuideDialogHelper.showGuide(dialog.context)
    }

    /**
     * 设置按钮
     */
    private fun onSettingClick(dialog: AirpodsPermissionDialog, view: View) {
        // Without the permission the click is ignored; updateWindowStatus normally hides this
        // button in that case.
        if (dialog.isOverlayPermissionGranted()) {

            // 已获得权限 点击返回
                dialog.callback.call(0)
            dialog.dismiss()
        }
    }

    /**
     * 悬浮窗口开启按钮
     */
    private fun onWindowOpenClick(dialog: AirpodsPermissionDialog, view: View) {
        // If the permission is already granted, no event is sent and no settings screen is opened.
        if (dialog.isOverlayPermissionGranted()) {
            return
        }

        dialog.reportPermissionEvent(StringDecoder.decode("")
            ,itemName = StringDecoder.decode("")
            ,itemContent = if (dialog.isOverlayPermissionGranted()) StringDecoder.decode("") else ""
        )
        FullScreenAdManager.enableAd()
        // Opens the system overlay settings. Success needs no handling here, because the ON_START
        // observer restyles the rows when the activity comes back. A denial shows a toast.
        PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {

            override fun onGranted() {
            }

            override fun onDenied() {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        })
    }

    /**
     * 是否是Android 12以下
     */
    private fun isBelowAndroid12(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
    }

    /**
     * 更新蓝牙状态Wie如果Android 12以下写死
     */
    private fun updateBluetoothStatus() {
        // Below Android 12 the row is styled as open and the guide is hidden; from Android 12 on,
        // the row is styled as not open and the guide is shown.
        val isSupported = isBelowAndroid12()
        applyStatusStyle(isSupported, findViewById<TextView>(R.id.tvBluetoothOpen))
        findViewById<TextView>(R.id.tvBluetoothGuide).visibility = if (isSupported) View.GONE else View.VISIBLE
    }

    /**
     * 是否有悬浮窗口权限
     */
    private fun isOverlayPermissionGranted(): Boolean {
        // Before Android 6 there is no runtime overlay permission, so it counts as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * 更新悬浮窗口权限状态
     */
    private fun updateWindowStatus() {
        // The continue button stays visible only while the overlay permission is held.
        val isGranted = isOverlayPermissionGranted()
        applyStatusStyle(isGranted, findViewById<TextView>(R.id.tvWindowOpen))
        findViewById<AddWidgetButton>(R.id.abSetting).visibility = if (isGranted) View.VISIBLE else View.GONE
    }

    /**
     * 应用状态样式
     */
    private fun applyStatusStyle(isOpen: Boolean, textView: TextView) {
        // An open row gets a white label and no background; a closed row gets the bg_white_c14
        // drawable and a text colour parsed from a decoded string.
        if (isOpen) {
            textView.text = StringDecoder.decode("")
            textView.background = null
            textView.setTextColor(Color.WHITE)
        } else {
            textView.text = StringDecoder.decode("")
            textView.setBackgroundResource(R.drawable.bg_white_c14)
            textView.setTextColor(Color.parseColor(StringDecoder.decode("")))
        }
    }

    override fun onShow() {
        super.onShow()

        // This call passes an empty literal as the action name, while the other calls pass decoded
        // values.
        reportPermissionEvent(""
            ,StringDecoder.decode("")
            ,StringDecoder.decode("")
            ,if (isOverlayPermissionGranted()) StringDecoder.decode("") else "" )

    }

    override fun onDismissPopup() {
        // The observer is removed before the superclass dismissal, so no later ON_START refresh
        // reaches this closed view.
        if (context is AppCompatActivity) {
            (context as AppCompatActivity).lifecycle.removeObserver(observer)
        }
        super.onDismissPopup()

        reportPermissionEvent(StringDecoder.decode("")
            ,StringDecoder.decode("")
            ,StringDecoder.decode("")
            ,if (isOverlayPermissionGranted()) StringDecoder.decode("") else ""
        )
    }

    /**
     * 生命周期观察者
     */
    private val observer = object : LifecycleObserver {
        // Runs each time the host activity returns to the started state, for example after the
        // user comes back from the settings screen.
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            updateBluetoothStatus()
            updateWindowStatus()
        }
    }

    /**
     * 埋点事件
     */
    private fun reportPermissionEvent(
        actionName: String,
        moduleName: String = StringDecoder.decode(""),
        itemName: String = "",
        itemContent: String = "",
        location: String = StringDecoder.decode("")
    ) {
        // Every event also carries the constructor's buttonText, titleText and contentText, plus a
        // fixed 0. Callers pass a decoded itemContent only when the overlay permission is granted
        // and an empty string otherwise.
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""),
                location,
                actionName,
                moduleName,
                itemName,
                buttonText,
                0,
                titleText,
                itemContent,
                null,
                contentText
            )
        )
    }
}
