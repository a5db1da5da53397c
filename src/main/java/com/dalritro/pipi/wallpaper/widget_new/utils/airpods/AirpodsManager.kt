/*
 * Singleton that shows a full-screen system overlay with a battery popup when a Bluetooth device
 * connects, and stores the popup settings that control the background service. onDeviceConnected
 * reads the battery level through reflection and passes it to showPopView. showPopView builds the
 * view from the saved AirpodsConfig and adds it through WindowManager. The popup is held only
 * through a weak reference; its dismiss listener removes it from the window and clears that
 * reference so a later connection can show it again. The config is JSON in SPUtils under
 * CONFIG_KEY: saving it starts AirpodsService and removing it stops the service.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.AirpodsService
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView
import java.lang.ref.WeakReference
import unnamed.StringTable

/**
 * AirPods 弹窗管理器 (单例)
 *
 * 显示方式：系统悬浮窗（TYPE_APPLICATION_OVERLAY），无需 Activity 页面。
 *
 * 功能：
 * 1. AirPods 连接时显示电量弹窗
 * 2. 管理 AirpodsConfig 配置（样式编号、自定义名称）及 AirpodsService
 */
class AirpodsManager private constructor() {

    /**
     * A null or cleared reference means no popup is on screen; showPopView tests this to allow one
     * popup at a time.
     */
    private var popView: WeakReference<AirpodsPopView?>? = null

    companion object {
        @JvmField
        val CONFIG_KEY = StringTable.decode("")
        /**
         * The synchronized lazy initializer ensures that every thread gets the same single
         * instance.
         */
        val INSTANCE: AirpodsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AirpodsManager()
        }

        @JvmStatic
        fun getInstance(): AirpodsManager = INSTANCE
    }

    // ─────────────────────────────────────────
    // 蓝牙连接事件
    // ─────────────────────────────────────────

    /**
     * 蓝牙设备连接后读取电量并显示弹窗
     */
    fun onDeviceConnected(device: BluetoothDevice) {
        try {
            // Looks up a public no-argument method by name and casts its result to Int; any
            // exception thrown here or while showing the popup is printed and swallowed, so no
            // popup appears.
            val batteryMethod = device.javaClass
                .getMethod(StringTable.decode(""))
            val bat = batteryMethod.invoke(device) as Int
            Tag.log(StringTable.decode("") + device.name + StringTable.decode("") + bat)

            showPopView(bat, device.name)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun applyPopState(animate: Boolean = false) {
        // This does nothing when no popup exists. Actual removal from the window happens in the
        // dismiss listener that dismiss is expected to trigger.
        val pv = popView?.get() ?: return
        pv.dismiss(animate)
    }

    private fun showPopView(batteryLevel: Int, deviceName: String) {
        // Connections that arrive while a popup is still showing are ignored rather than updating
        // it.
        if (popView?.get() != null) {
            return
        }
        val ctx = MainApplication.instance

        val wm = ctx.getSystemService(StringTable.decode("")) as WindowManager
        val params = createLayoutParams()
        val pv = AirpodsPopView(ctx.applicationContext).apply {
            // The config is read once per popup, so the click handler later uses this same
            // widgetCode.
            val config = getConfig()
            setAirpodsStyle(config.widgetCode)
            // A non-empty custom name replaces the device's own name.
            setDeviceName(
                if (config.customName.isNotEmpty())
                    config.customName
                else
                    deviceName
            )
            // A reported level of -1 is shown as 100; any other value, such as 55, is passed
            // through unchanged.
            updateBattery(
                if (batteryLevel == -1) 100 else batteryLevel,
                isCharging = false,
            )
            setAirpodsViewClickListener { v ->
                applyPopState(true)
                AirpodsMainAct.start(ctx.applicationContext, config.widgetCode)
            }
            onDismissListener = (object : AirpodsPopView.OnDismissListener {
                override fun onDismiss() {
                    // The view is removed only while the weak reference still resolves; clearing
                    // popView afterwards lets the next connection create a new popup.
                    popView?.get()?.let {
                        wm.removeView(it)
                        popView = null
                    }
                }
            })
        }
        // The view is attached before slideOut runs, and the reference is stored only after
        // addView succeeds, so a failed add leaves popView unset.
        wm.addView(pv, params)
        pv.slideOut()

        popView = WeakReference(pv)
    }

    // ─────────────────────────────────────────
    // 公共工具
    // ─────────────────────────────────────────

    private fun createLayoutParams(): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().apply {
            // TYPE_APPLICATION_OVERLAY is the overlay type from API 26 onward; older versions use
            // TYPE_PHONE.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            // Not focusable and not touch-modal lets touches outside the view reach other windows,
            // while the show-when-locked and turn-screen-on flags let the popup appear over the
            // lock screen.
            flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    or WindowManager.LayoutParams.FLAG_FULLSCREEN
                    or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            format = PixelFormat.RGBA_8888
            // The window covers the whole screen, anchored at the top-left corner with zero
            // offsets.
            width = ScreenUtils.getScreenWidth()
            height = ScreenUtils.getScreenHeight()
            gravity = Gravity.START or Gravity.TOP
            x = 0
            y = 0
        }
    }

    // ─────────────────────────────────────────
    // Service 管理
    // ─────────────────────────────────────────

    private fun startAirpodsService() {
        val appCtx = MainApplication.instance
        appCtx.startService(Intent(appCtx, AirpodsService::class.java))
    }

    private fun stopAirpodsService() {
        val appCtx = MainApplication.instance
        appCtx.stopService(Intent(appCtx, AirpodsService::class.java))
    }

    // ─────────────────────────────────────────
    // 配置读写
    // ─────────────────────────────────────────

    fun getConfig(): AirpodsConfig {
        // SPUtils returns an empty string for a missing key, so an absent config falls back to a
        // default AirpodsConfig.
        val json = SPUtils.getInstance().getString(CONFIG_KEY)
        return if (json.isNotEmpty()) {
            GsonUtils.fromJson(json, AirpodsConfig::class.java)
        } else {
            AirpodsConfig()
        }
    }

    /**
     * Every save also calls startService again, even when the service is already running.
     */
    fun saveConfig(config: AirpodsConfig) {
        SPUtils.getInstance().put(CONFIG_KEY, GsonUtils.toJson(config))
        startAirpodsService()
    }

    /**
     * Uses the same non-empty test as getConfig, so this returns true exactly when getConfig would
     * parse stored JSON.
     */
    fun hasSavedConfig(): Boolean = SPUtils.getInstance().getString(CONFIG_KEY).isNotEmpty()

    fun removeConfig() {
        // The stored config is removed before the service is stopped.
        SPUtils.getInstance().remove(CONFIG_KEY)
        stopAirpodsService()
    }

    fun startIfConfigured() {
        if (hasSavedConfig()) {
            startAirpodsService()
        }
    }

    fun release() {
    }
}
