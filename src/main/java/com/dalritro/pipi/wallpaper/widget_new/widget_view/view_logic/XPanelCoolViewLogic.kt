/*
 * Drives a control-panel widget view. bindView attaches an inflated view and gathers its
 * TextViews. refresh then reads one device-status snapshot and pushes it into the battery,
 * storage, cellular, Wi-Fi, Bluetooth and brightness elements. Each toggle row records its on/off
 * state in its title TextView's tag, and updateTextColor reads that tag later. Every updater does
 * nothing until bindView has set panelView.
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
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundColorHelper
import unnamed.CacheConfig
import unnamed.ImageAlphaHelper
import unnamed.StringDecoder
import unnamed.TextColorUtil
import unnamed.WidgetHelper
import unnamed.WidgetInfo

class XPanelCoolViewLogic(private var widgetInfo: WidgetInfo) {

    var panelView: View? = null

    /**
     * Filled only by bindView, so updateTextColor changes nothing before the first bind.
     */
    private val textViews = mutableListOf<TextView>()

    // 添加背景
    fun updateBackgroundColor(choose: BackgroundColorChoose) {

        val view = panelView ?: return
        val context = view.context

        val bg = view.findViewById<ImageView>(R.id.ivBg) ?: return

        BackgroundColorHelper.applyBackground(
            context,
            bg,
            choose
        ) {
            // Passed to the helper as a fallback; when the helper runs it, the default panel image
            // is put back.
            bg.setBackgroundResource(com.dalritro.pipi.wallpaper.R.mipmap.bg_widget_xpanel_cool_22_2)
        }

    }

    // 设置文字颜色
    fun updateTextColor(bean: ColorBean) {
        val ignoreViewId = arrayOf(
            com.dalritro.pipi.wallpaper.R.id.tvWifiTitle,
            com.dalritro.pipi.wallpaper.R.id.tvRemainingBattery,
            com.dalritro.pipi.wallpaper.R.id.tvCellularTitle,
            com.dalritro.pipi.wallpaper.R.id.tvBluetoothTitle,
        )

        // The battery label is always skipped. The three toggle titles are skipped only when their
        // tag is false. A title whose tag is still null, because no updater has run, is
        // recoloured.
        textViews.forEach { view ->
            // The battery label and the titles of switched-off items keep their own color
            if (view.id in ignoreViewId &&
                (view.id == com.dalritro.pipi.wallpaper.R.id.tvRemainingBattery || view.tag == false)
            ) {
                return@forEach
            }
            // The lambda sets the active color whenever the helper takes its fallback path instead
            // of applying the bean.
            TextColorUtil.applyColorBean(view, bean) {
                view.setTextColor(activeColor)
            }
        }
    }

    private fun formatSize(bytes: Long): String {
        val units = arrayOf(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        var size = bytes.toDouble()
        var unitIndex = 0
        // Divides by 1024 until the value is under 1024 or the last unit is reached. For example,
        // 5,000,000 becomes 4882.8, then 4.77, with unitIndex 2; toInt then shows it as 4.
        while (size >= 1024 && unitIndex < units.size - 1) {
            size /= 1024
            unitIndex++
        }
        return String.format(StringDecoder.decode(""), size.toInt(), units[unitIndex])
    }

    /**
     * Both colors are parsed once when the object is built and shared by all three toggle rows.
     */
    private val activeColor = Color.parseColor(StringDecoder.decode(""))
    private val inactiveColor = Color.parseColor(StringDecoder.decode(""))
    fun updateWifi(config: CacheConfig) {
        panelView?.run {
            val wifi = findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivWifi)
            val wifiTitle = findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvWifiTitle)

            // The icon's selected state and the title's color both follow isEnabled.
            wifi.isSelected = config.isEnabled
            wifiTitle.setTextColor(if (config.isEnabled) activeColor else inactiveColor)
            // This tag is the flag that updateTextColor checks, so an off title keeps
            // inactiveColor when the user recolours the text.
            wifiTitle.tag = config.isEnabled

            findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvWifi)?.run {
                this.setTextColor(if (config.isEnabled) activeColor else inactiveColor)
                text = if (config.isEnabled) StringDecoder.decode("") else StringDecoder.decode("")
            }
        }
    }

    fun updateCellular(config: CacheConfig) {
        panelView?.run {
            val cellular = findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivCellular)
            val cellularTitle = findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCellularTitle)
            // This row is driven by isVisible, not isEnabled.
            cellular.isSelected = config.isVisible

            cellularTitle.setTextColor(if (config.isVisible) activeColor else inactiveColor)
            cellularTitle.tag = config.isVisible

            findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCellular)?.run {
                this.setTextColor(if (config.isVisible) activeColor else inactiveColor)
                text = if (config.isVisible) StringDecoder.decode("") else StringDecoder.decode("")
            }
        }
    }

    fun updateBluetooth(config: CacheConfig) {
        // The Cool_22 variant has no Bluetooth row, so the method returns before any view lookup.
        if (widgetInfo.code == WidgetType.XPanel_Cool_22.code) return
        panelView?.run {
            val bluetooth = findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBluetooth)
            val bluetoothTitle = findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBluetoothTitle)
            // This row is driven by isLocked, and its tag is written the same way as the other
            // toggle rows.
            bluetooth.isSelected = config.isLocked
            bluetoothTitle.setTextColor(if (config.isLocked) activeColor else inactiveColor)
            bluetoothTitle.tag = config.isLocked

            findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBluetooth)?.run {
                this.setTextColor(if (config.isLocked) activeColor else inactiveColor)
                text = if (config.isLocked) StringDecoder.decode("") else StringDecoder.decode("")
            }
        }
    }

    /**
     * Call this before refresh or any updater. It replaces the previous view and its TextView
     * list, then swaps in the new widgetInfo.
     */
    fun bindView(wrapContentView: View, widgetInfo: WidgetInfo) {
        panelView = wrapContentView
        textViews.clear()
        val list = mutableListOf<TextView>()
        // The TextViews are collected into a fresh list and then copied in, so textViews holds
        // only this view's TextViews.
        WidgetHelper.collectTextViews(wrapContentView, list)
        textViews.addAll(list)
        this.widgetInfo = widgetInfo
    }

    fun updateBrightness(config: CacheConfig) {
        if (widgetInfo.code == WidgetType.XPanel_Cool_22.code) return
        panelView?.run {
            // pageCount is shown as a percent, so 60 gives "60%".
            findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBrightness).text = "${config.pageCount}%"
        }
    }

    fun updateBatteryAndStorage(config: CacheConfig) {
        panelView?.run {
            // pageSize drives both the drawable level and the label, so 75 gives level 75 and the
            // text "75%".
            findViewById<ImageView>(R.id.pbBattery).setImageLevel(config.pageSize)
            findViewById<TextView>(R.id.tvBattery).text = "${config.pageSize}%"

            val pbStorage = findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbStorage)

            // The ring shows the free share. For example, used 48 of total 64 gives 100 - 75 = 25,
            // while the text below shows the used amount.
            pbStorage.progress =
                100f - config.internalStorage.used * 100f / config.internalStorage.total.toFloat()

            findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastStorage).text =
                formatSize(config.internalStorage.used)
        }
    }

    fun setBackgroundIndex(index: Int) {
        val view = panelView ?: return
        view.findViewById<ImageView>(R.id.ivBg)?.let {
            // The index is passed unchanged to the helper, which decides how it maps to an alpha
            // value.
            ImageAlphaHelper.setAlpha(it, index)
        }
    }

    fun resolveColor(bean: ColorBean): Int {
        // A disabled bean falls back to the active color instead of its own color.
        return if (bean.disable) activeColor else bean.color
    }

    fun refresh() {
        // One snapshot feeds every updater, so all rows show the same reading. Updaters that find
        // no panelView just return.
        val config = NewAppWidgetManager.getDeviceStatus()
        updateBatteryAndStorage(config)
        updateCellular(config)
        updateWifi(config)
        updateBluetooth(config)
        updateBrightness(config)
        val view = panelView ?: return
        // Only the Cool_42 and Cool_44 variants fill the system and device labels.
        if (widgetInfo.code == WidgetType.XPanel_Cool_42.code || widgetInfo.code == WidgetType.XPanel_Cool_44.code) {
            view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSystemType).text =
                WidgetHelper.getRomVersion()
            view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDeviceType).text = DeviceUtils.getModel()
        }
    }
}
