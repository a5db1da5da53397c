/*
 * Fills an XPanel dinosaur widget view with device status and applies its styling. updateAll takes
 * one status snapshot from NewAppWidgetManager and passes it to each indicator updater, so every
 * field in a refresh reads the same values. Each toggle updater swaps between an "open" and a
 * plain icon depending on one flag of the snapshot. The storage updaters turn byte counts into
 * percentages. updateTextColor only reaches TextViews gathered by an earlier collectTextViews
 * call, because they share the textViews list.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundColorHelper
import unnamed.CacheConfig
import unnamed.ImageAlphaHelper
import unnamed.StepCountStore
import unnamed.StringDecoder
import unnamed.TextColorUtil
import unnamed.WidgetHelper
import unnamed.WidgetInfo

class XPanelDinosaurLogic {
    /**
     * TextViews that updateTextColor recolors; it is refilled only by collectTextViews.
     */
    private val textViews = mutableListOf<TextView>()

    /**
     * 收集所有 TextView
     */
    fun collectTextViews(view: View) {
        // Clearing first means repeated collection replaces the list instead of adding duplicate
        // entries.
        textViews.clear()
        val collected = mutableListOf<TextView>()
        WidgetHelper.collectTextViews(view, collected)
        textViews.addAll(collected)
    }

    /**
     * 更新 Wifi 状态显示
     */
    fun updateWifi(view: View, cache: CacheConfig) {
        val wifiIcon = view.findViewById<ImageView>(R.id.ivWifi)
        val wifiText = view.findViewById<TextView>(R.id.tvWifi)
        // When the flag is true the open icon is shown, otherwise the plain one.
        if (cache.isEnabled) {
            wifiIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi_open)
            wifiText.text = StringDecoder.decode("")
        } else {
            wifiIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi)
            wifiText.text = StringDecoder.decode("")
        }
    }

    /**
     * 更新蓝牙 状态显示
     */
    fun updateBluetooth(view: View, cache: CacheConfig) {
        val bluetoothIcon = view.findViewById<ImageView>(R.id.ivBluetooth)
        val bluetoothText = view.findViewById<TextView>(R.id.tvBluetooth)
        // A true flag selects the open icon, false selects the plain icon.
        if (cache.isLocked) {
            bluetoothIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth_open)
            bluetoothText.text = StringDecoder.decode("")
        } else {
            bluetoothIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth)
            bluetoothText.text = StringDecoder.decode("")
        }
    }

    /**
     * 更新 4G 状态显示
     */
    fun updateCellular(view: View, cache: CacheConfig) {
        val cellularIcon = view.findViewById<ImageView>(R.id.ivCellular)
        val cellularText = view.findViewById<TextView>(R.id.tvCellular)
        // Same two-state switch as the other toggles, driven by cache.isVisible.
        if (cache.isVisible) {
            cellularIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g_open)
            cellularText.text = StringDecoder.decode("")
        } else {
            cellularIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g)
            cellularText.text = StringDecoder.decode("")
        }
    }

    /**
     * 更新亮度状态显示
     */
    fun updateBrightness(view: View, cache: CacheConfig) {
        val flashlightIcon = view.findViewById<ImageView>(R.id.ivBrightness)
        val flashlightText = view.findViewById<TextView>(R.id.tvBrightness)
        // Any positive count selects the open icon; zero or a negative value shows the plain icon.
        if (cache.pageCount > 0) {
            flashlightIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light_open)
            flashlightText.text = StringDecoder.decode("")
        } else {
            flashlightIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light)
            flashlightText.text = StringDecoder.decode("")
        }
    }

    /**
     * 更新系统状态显示，包括电池、内存和存储
     */
    fun updateSystemStats(view: View, widget: WidgetInfo, cache: CacheConfig) {
        // 电池状态处理
        val batteryLevel = view.findViewById<ImageView>(R.id.ivBattery)
        // The same value drives both the drawable level and the percent text, so a value of 80
        // gives level 80 and "80%".
        batteryLevel.setImageLevel(cache.pageSize)
        view.findViewById<TextView>(com.belveto.mmbz.R.id.tvBattery).text =
            "${cache.pageSize}%"

        // 内存状态处理
        if (widget.code == WidgetType.XPanel_Dinosaur_44.code) {
            val externalStoragePb = view.findViewById<CircularProgressBar>(R.id.pbMemory)
            // Percentage of space still free, for example 32 GB free of 128 GB gives 25f.
            val externalStorage =
                ((cache.externalStorage.availableBytes()) * 100f / cache.externalStorage.totalBytes()).toFloat()
            // The ring shows used space, so 25 percent free draws 75.
            externalStoragePb.progress = (100f - externalStorage)
            view.findViewById<TextView>(R.id.tvMemory).text =
                "${externalStorage.toInt()}%"
            view.findViewById<TextView>(R.id.tvLastMemory).text = "${StringDecoder.decode("")}${
                WidgetHelper.formatFileSize(
                    (cache.externalStorage.availableBytes())
                )
            }"
            view.findViewById<TextView>(R.id.tvTotalMemory).text = "${StringDecoder.decode("")}${
                WidgetHelper.formatFileSize(
                    (cache.externalStorage.totalBytes())
                )
            }"
        }

        // 内部存储状态处理
        if (widget.code == WidgetType.XPanel_Dinosaur_42.code || widget.code == WidgetType.XPanel_Dinosaur_44.code) {
            val internalStoragePb = view.findViewById<CircularProgressBar>(R.id.pbStorage)
            val internalStorage =
                ((cache.internalStorage.availableBytes()) * 100f / cache.internalStorage.totalBytes()).toFloat()
            // Inverted like the memory ring: 40 percent free draws 60.
            internalStoragePb.progress = (100f - internalStorage)
            view.findViewById<TextView>(R.id.tvStorage).text =
                "${internalStorage.toInt()}%"
            view.findViewById<TextView>(R.id.tvLastStorage).text = "${StringDecoder.decode("")}${
                WidgetHelper.formatFileSize(
                    (cache.internalStorage.availableBytes())
                )
            }"
            view.findViewById<TextView>(R.id.tvTotalStorage).text = "${StringDecoder.decode("")}${
                WidgetHelper.formatFileSize(
                    (cache.internalStorage.totalBytes())
                )
            }"
        }
    }

    /**
     * 更新步数状态显示
     */
    fun updateStep(view: View) {
        // Reads today's count from StepCountStore on every refresh; nothing is cached here.
        view.findViewById<TextView>(R.id.tvStep).text =
            "${StepCountStore.getTodaySteps()}"
    }

    /**
     * 更新所有状态信息，包括 Wifi、蓝牙等
     */
    fun updateAll(view: View, widget: WidgetInfo) {
        // A single snapshot is shared by all updaters below, so one refresh never mixes readings
        // taken at different times.
        val cache = NewAppWidgetManager.getDeviceStatus()
        // The 22 variant skips the four toggle updaters, while system stats and steps run for
        // every variant.
        if (widget.code != WidgetType.XPanel_Dinosaur_22.code) {
            updateWifi(view, cache)
            updateCellular(view, cache)
            updateBrightness(view, cache)
            updateBluetooth(view, cache)
        }
        updateSystemStats(view, widget, cache)
        updateStep(view)
    }

    /**
     * 设置背景颜色
     */
    fun updateBackground(view: View, backgroundColorChoose: BackgroundColorChoose, widget: WidgetInfo) {
        val context = view.context
        // If the layout has no ivBg, the method returns without changing anything.
        val imgBgView = view.findViewById<ImageView>(com.belveto.mmbz.R.id.ivBg) ?: return
        val defaultConfig = XPanelConfig.getDefault(widget.code)
        // The lambda is the fallback passed to BackgroundColorHelper; it sets the default
        // background resource for this widget code.
        BackgroundColorHelper.applyBackgroundColor(context, imgBgView, backgroundColorChoose) {
            imgBgView.setBackgroundResource(defaultConfig.backgroundColor.resId)
        }
    }

    /**
     * 设置文字颜色
     */
    fun updateTextColor(colorBean: ColorBean, widget: WidgetInfo) {
        val defaultConfig = XPanelConfig.getDefault(widget.code)
        // If collectTextViews was never called, the list is empty and no color is applied.
        textViews.forEach {
            // The lambda gives BackgroundColorHelper's text counterpart a fallback that applies
            // the widget's default text color from XPanelConfig.
            TextColorUtil.applyColorBean(it, colorBean) {
                it.setTextColor(defaultConfig.textColor.color)
            }
        }
    }

    /**
     * 设置背景透明度
     */
    fun applyBackground(view: View, progress: Int) {
        val ivBg = view.findViewById<ImageView>(com.belveto.mmbz.R.id.ivBg)
        // The null check lets layouts without a background image skip the alpha step.
        if (ivBg != null) {
            ImageAlphaHelper.applyAlpha(ivBg, progress)
        }
    }
}
