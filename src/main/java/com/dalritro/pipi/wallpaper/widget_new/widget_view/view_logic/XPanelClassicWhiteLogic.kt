/*
 * Drives one widget view from device status: after bindView attaches a root view, the update
 * methods look up child views by id and set icons, texts and progress values. refresh reads one
 * status snapshot from NewAppWidgetManager and passes it to the wifi, cellular, battery/storage,
 * brightness and bluetooth updaters, then fills system and model text for two widget codes. The
 * widget code decides which sections apply: the Classic_22 code skips bluetooth and brightness,
 * and only the Classic_44 code gets the memory ring. Every view update does nothing until bindView
 * sets rootView, so bindView must come first.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.belveto.mmbz.R
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import java.util.ArrayList
import unnamed.BackgroundColorHelper
import unnamed.CacheConfig
import unnamed.ImageAlphaHelper
import unnamed.StringDecoder
import unnamed.TextColorUtil
import unnamed.WidgetHelper
import unnamed.WidgetInfo

/**
 * Holds the widget's WidgetInfo, whose code selects which sections are updated and, through
 * XPanelConfig.fromCode, the fallback colours.
 */
class XPanelClassicWhiteLogic(private var widgetData: WidgetInfo) {

    var rootView: View? = null
    /**
     * Computed once from the constructor's widgetData; bindView replaces widgetData but does not
     * recompute config.
     */
    var config: XPanelConfig = XPanelConfig.fromCode(widgetData.code)

    /**
     * Text views gathered under rootView at bind time, so updateTextColor recolours from this list
     * instead of searching the tree again.
     */
    private val textViews = ArrayList<TextView>()

    fun bindView(view: View, widgetData: WidgetInfo) {
        rootView = view
        // Clearing first means rebinding to a new root drops the old root's views rather than
        // keeping them alongside the new ones.
        textViews.clear()
        val list = ArrayList<TextView>()
        WidgetHelper.collectTextViews(rootView, list)
        textViews.addAll(list)
        this.widgetData = widgetData
    }

    fun updateBackgroundColor(backgroundColorBean: BackgroundColorChoose) {
        val root = rootView ?: return
        val view = root.findViewById<ImageView>(R.id.ivBg) ?: return

        // The lambda passed in paints ivBg with config's background colour string;
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        BackgroundColorHelper.applyBackgroundColor(
            root.context, view, backgroundColorBean
        ) {
            view.setBackgroundColor(
                Color.parseColor(config.backgroundColor.color)
            )
        }
    }

    fun updateTextColor(textColorBean: ColorBean) {
        // A title is skipped only when its tag is the Boolean false; a null or non-Boolean tag
        // makes as? yield null, so that title is recoloured like any other text.
        for (textView in textViews) {
            // 标题的 tag 为 false 时不改变其颜色
            if ((textView.id == com.dalritro.pipi.wallpaper.R.id.tvWifiTitle && textView.tag as? Boolean == false) ||
                (textView.id == com.dalritro.pipi.wallpaper.R.id.tvCellularTitle && textView.tag as? Boolean == false) ||
                (textView.id == com.dalritro.pipi.wallpaper.R.id.tvBluetoothTitle && textView.tag as? Boolean == false)) {
                continue
            }

            // The lambda passed in applies config's text colour to this view.
            TextColorUtil.applyColorBean(textView, textColorBean) {
                textView.setTextColor(config.textColor.color)
            }
        }
    }

    fun updateBluetooth(wifiConfig: CacheConfig) {
        // The Classic_22 code leaves bluetooth untouched, as updateBrightness does for brightness.
        if (widgetData.code==WidgetType.XPanel_Classic_22.code) return

        rootView?.apply {
            // ivBluetooth is used without a null check, so the layout must contain that id, while
            // tvBluetooth may be absent.
            val ivBluetooth = findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBluetooth)
            // The icon follows isLocked, while the text below follows isVisible.
            if (wifiConfig.isLocked) {
                ivBluetooth.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_blueteeth_28d4cf_open)
            } else {
                ivBluetooth.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_blueteeth_gray)
            }
            val tvBluetooth = findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBluetooth)
            tvBluetooth?.text = StringDecoder.decode(if (wifiConfig.isVisible) "" else "")
        }
    }

    fun updateCellular(wifiConfig: CacheConfig) {
        rootView?.apply {
            val ivCellular = findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivCellular)
            val tvCellular = findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCellular)
            // isVisible selects both the icon and the status text.
            if (wifiConfig.isVisible) {
                ivCellular.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_cellular_28d4cf_open)
                tvCellular.text = StringDecoder.decode("")
            } else {
                ivCellular.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_cellular_gray_open)
                tvCellular.text = StringDecoder.decode("")
            }
        }
    }

    /**
     * 更新电池和存储信息
     */
    fun updateBatteryStorage(wifiConfig: CacheConfig) {
        rootView?.apply {
            // 电池
            findViewById<SimpleHorizontalProgressBar>(R.id.pbBattery).setProgress(wifiConfig.pageSize)
            findViewById<TextView>(R.id.tvBattery).text = StringDecoder.decode("") + wifiConfig.pageSize.toString() + "%"

            // 存储
            findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbStorage).progress =
                100 - (wifiConfig.internalStorage.used.toFloat()
                        * 100
                        / wifiConfig.internalStorage.total.toFloat())
            // The ring above shows the free share: used 30 of total 120 gives 100 - 25 = 75. With
            // total 0 the float division gives Infinity or NaN instead of throwing. The label
            // shows the formatted used size.
            findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastStorage).text = StringDecoder.decode("") + WidgetHelper.formatFileSize(wifiConfig.internalStorage.used)

            // 内存
            if (widgetData.code==WidgetType.XPanel_Classic_44.code) {
                // Same free-share formula applied to externalStorage, only for the Classic_44
                // code.
                findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbMemory).progress = (
                    100 - (wifiConfig.externalStorage.used.toFloat()
                            * 100
                            / wifiConfig.externalStorage.total.toFloat())
                )
                findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastMemory).text = StringDecoder.decode("") + WidgetHelper.formatFileSize(wifiConfig.externalStorage.used)
                // Total is shown alongside used so both sizes of externalStorage are visible.
                findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTotalMemory).text = StringDecoder.decode("") + WidgetHelper.formatFileSize(wifiConfig.externalStorage.total)
            }

        }
    }

    fun setBackgroundAlpha(alpha: Int) {
        // Returns silently when no root is bound or the root has no ivBg.
        val view = rootView ?: return
        val ivBg = view.findViewById<ImageView>(R.id.ivBg) ?: return
        ImageAlphaHelper.setAlpha(ivBg,alpha)
    }

    fun resolveColor(colorBean: ColorBean): Int {
        // A disabled bean maps to black whatever its colour value; otherwise the bean's colour int
        // is returned unchanged.
        return if (colorBean.disable) Color.BLACK else colorBean.color
    }

    /**
     * 更新WiFi图标和状态文字
     */
    fun updateWifi(wifiConfig: CacheConfig) {
        rootView?.apply {
            val ivWifi = findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivWifi)
            val tvWifi = findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvWifi)
            if (wifiConfig.isEnabled) {
                ivWifi.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_wifi_28d4cf_open)
                tvWifi.text = StringDecoder.decode("")
            } else {
                ivWifi.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_wifi_gray_open)
                tvWifi.text = StringDecoder.decode("")
            }
        }
    }

    /**
     *  刷新wifi、蜂窝网络、电池、存储、亮度、蓝牙
     */
    fun refresh() {
        // One snapshot feeds every updater, so all sections reflect the same reading.
        val cacheConfig = NewAppWidgetManager.getDeviceStatus()
        updateWifi(cacheConfig)
        updateCellular(cacheConfig)
        updateBatteryStorage(cacheConfig)
        updateBrightness(cacheConfig)
        updateBluetooth(cacheConfig)

        // Checked after the updaters, which guard rootView themselves.
        val v = rootView ?: return
        // Only the 42 and 44 codes get ROM version and model text; any other code leaves these
        // views unchanged.
        when (widgetData.code) {
            WidgetType.XPanel_Classic_42.code -> {
                v.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSystemType).setText(WidgetHelper.getRomVersion())
                v.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDeviceType).setText(DeviceUtils.getModel())
            }
            WidgetType.XPanel_Classic_44.code -> {
                v.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSystemType).setText(WidgetHelper.getRomVersion())
                v.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDeviceType).setText(DeviceUtils.getModel())
            }
        }
    }

    fun updateBrightness(wifiConfig: CacheConfig) {
        if (widgetData.code==WidgetType.XPanel_Classic_22.code) return

        rootView?.apply {
            val ivBrightness = findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBrightness)
            // Any brightness above 0 shows the open icon, and 0 or less shows gray; the text is
            // the raw value with a percent sign, so 0 gives "0%".
            if (wifiConfig.brightness > 0) {
                ivBrightness.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_brightness_28d4cf_open)
            } else {
                ivBrightness.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_brightness_gray)
            }
            val tvBrightness = findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBrightness)
            tvBrightness?.text = wifiConfig.brightness.toString() + "%"
        }
    }
}
