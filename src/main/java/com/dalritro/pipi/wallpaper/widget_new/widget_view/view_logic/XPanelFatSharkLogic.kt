/*
 * Pushes device status and color choices into the views of the XPanel fat shark widget, whose
 * layouts differ by the 22, 42 and 44 codes. refreshViews reads one CacheConfig snapshot from
 * NewAppWidgetManager and passes it to the per-indicator update methods. Those methods swap image
 * resources and, for some codes, write texts. Color work is separate: collectTextViews fills a
 * cached list that updateTextColor later walks, so collection must come first, while the
 * background methods look up the ivBg image on each call.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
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
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

import kotlin.math.ceil

import unnamed.BackgroundColorHelper
import unnamed.CacheConfig
import unnamed.ImageAlphaHelper
import unnamed.StringDecoder
import unnamed.TextColorUtil
import unnamed.WidgetHelper
import unnamed.WidgetInfo

/**
 * The cached text view list ties an instance to the last view passed to collectTextViews.
 */
class XPanelFatSharkLogic {

    /**
     * Filled only by collectTextViews and empty until then, so updateTextColor changes nothing
     * before that call.
     */
    private val textViews = mutableListOf<TextView>()

    /**
     * Text views whose id is in this list get white in the color block of updateTextColor.
     */
    private val timeIds = listOf(
        com.belveto.mmbz.R.id.tvTime,
        com.belveto.mmbz.R.id.tvDate,
        com.belveto.mmbz.R.id.tvBattery,
        R.id.tvBrightness,
        R.id.tvWeekDay,
    )

    /**
     * Storage and memory text ids, whose color in updateTextColor is parsed from a decoded string
     * rather than taken from the config.
     */
    private val storageMemoryIds = listOf(
        R.id.tvStorage,
        R.id.tvLastStorage,
        R.id.tvMemory,
        R.id.tvLastMemory,
    )
    // Formats used/total byte counts as whole gigabytes, rounded up
    private fun formatUsage(used: Long, total: Long): String {
        // Divides by 1024^3, so 1.5 GiB used rounds up to 2; for example 5,368,709,120 used of
        // 68,719,476,736 total gives "5/64" followed by the decoded suffix.
        val usedGB = used / (1024.0*1024*1024)
        val totalGB = total / (1024.0*1024*1024)
        return "${ceil(usedGB.toDouble()).toInt()}/${ceil(totalGB.toDouble()).toInt()}${StringDecoder.decode("")}"
    }

    /**
     * Connectivity title and value ids, which share one decoded color in updateTextColor.
     */
    private val connectivityIds = listOf(
        R.id.tvBluetoothTitle,
        R.id.tvBluetooth,
        R.id.tvCellularTitle,
        R.id.tvCellular,
        R.id.tvWifiTitle,
        R.id.tvWifi,
    )

    /**
     * Does nothing when the layout has no ivBg, since the lookup is null-safe.
     */
    fun setBackgroundAlpha(view: View, alpha: Int) {
        view.findViewById<ImageView>(com.belveto.mmbz.R.id.ivBg)?.let {
            ImageAlphaHelper.setAlpha(it, alpha)
        }
    }

    /**
     * The same pageSize value feeds both the horizontal bar and the text, which appends a percent
     * sign.
     */
    fun updateBatteryAndUsage(view : View,widgetInfo: WidgetInfo,deviceStatus: CacheConfig) {
        view.findViewById<SimpleHorizontalProgressBar>(R.id.ivBattery).setProgress(deviceStatus.pageSize)
        view.findViewById<TextView>(com.belveto.mmbz.R.id.tvBattery).setText("${deviceStatus.pageSize}%")
        if(widgetInfo.code==WidgetType.XPanel_Fat_Shark_44.code){
            // The ring shows the free share: 5 GiB used of 64 GiB gives 100 − 7.8125 = 92.1875.
            // Only the 44 code reads externalStorage, and it goes into the memory ring.
            view.findViewById<CircularProgressBar>(R.id.pbMemory).progress = (100f-(deviceStatus.externalStorage.used*100f/deviceStatus.externalStorage.total))
            view.findViewById<TextView>(R.id.tvLastMemory).setText(formatUsage(deviceStatus.externalStorage.used,deviceStatus.externalStorage.total))
        }
        // Both 42 and 44 show internal storage, while the 22 code gets only the battery part of
        // this method.
        if(widgetInfo.code==WidgetType.XPanel_Fat_Shark_42.code||widgetInfo.code==WidgetType.XPanel_Fat_Shark_44.code){
            view.findViewById<CircularProgressBar>(R.id.pbStorage).progress = (100f-(deviceStatus.internalStorage.used*100f/deviceStatus.internalStorage.total))
            view.findViewById<TextView>(R.id.tvLastStorage).setText(formatUsage(deviceStatus.internalStorage.used,deviceStatus.internalStorage.total))
        }
    }
    fun refreshViews(view : View,widget: WidgetInfo) {
        val deviceStatus = NewAppWidgetManager.getDeviceStatus()
        // The 22 code skips Wi-Fi, cellular, brightness and Bluetooth, so those views are only
        // looked up for the other codes.
        if (widget.code != WidgetType.XPanel_Fat_Shark_22.code) {
            updateWifi(view,widget,deviceStatus)
            updateCellular(view, widget,deviceStatus)
            updateBrightness(view, widget, deviceStatus)
            updateBluetooth(view,widget,deviceStatus)
        }
        updateBatteryAndUsage(view, widget, deviceStatus)
    }

    fun updateBrightness(view: View, widget: WidgetInfo, deviceStatus: CacheConfig) {
        view.findViewById<ImageView>(R.id.ivBrightness).setImageResource(
            if (deviceStatus.pageCount > 0) {
                R.mipmap.img_widget_xpanel_fat_shark_light
            } else {
                R.mipmap.img_widget_xpanel_fat_shark_light_open
            }
        )
        // Only the 42 code writes a brightness percent text.
        if (widget.code == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvBrightness).setText("${deviceStatus.pageCount.toString()}%")
        }
    }

    fun updateTextColor(colorBean: ColorBean,widgetInfo: WidgetInfo) {
        val config = XPanelConfig.fromCode(widgetInfo.code)
        // The block given to applyColorBean picks a color by which id list holds the view's id,
        // checked in the order time, storage/memory, connectivity. Any other view falls back to
        // the config text color.
        textViews.forEach { textView ->
            TextColorUtil.applyColorBean(textView, colorBean){
                val textColor = if (timeIds.contains(textView.id)) {
                    Color.WHITE
                } else if (storageMemoryIds.contains(textView.id)) {
                    Color.parseColor(StringDecoder.decode(""))
                } else {
                    if (connectivityIds.contains(textView.id)) {
                        Color.parseColor(StringDecoder.decode(""))
                    } else {
                        config.textColor.color
                    }
                }
                textView.setTextColor(textColor)
            }
        }
    }

    fun updateBluetooth(view: View, widget: WidgetInfo, deviceStatus: CacheConfig) {
        val ivBluetooth = view.findViewById<ImageView>(R.id.ivBluetooth)
        if (widget.code == WidgetType.XPanel_Fat_Shark_42.code) {
            // Only for the 42 code, the Bluetooth text is one of two decoded strings chosen by
            // isLocked. The same flag selects the open or plain icon for every code.
            view.findViewById<TextView>(R.id.tvBluetooth).setText(StringDecoder.decode(if (deviceStatus.isLocked) "" else ""))
        }
        if (deviceStatus.isLocked) {
            ivBluetooth.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth_open)
        } else {
            ivBluetooth.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth)
        }
    }

    fun updateBackgroundColor(view: View, colorConfig: BackgroundColorChoose,widget: WidgetInfo) {
        val context = view.context
        // Returns without changes when the layout has no background image.
        val ivBg = view.findViewById<ImageView>(com.belveto.mmbz.R.id.ivBg) ?: return
        val config = XPanelConfig.fromCode(widget.code)
        BackgroundColorHelper.applyBackgroundColor(context, ivBg, colorConfig) {
            // 默认背景色
            ivBg.setBackgroundColor(Color.parseColor(config.backgroundColor.color))
        }
    }

    /**
     * isEnabled drives the Wi-Fi icon for every code and the text only on 42, in the same way
     * isLocked drives Bluetooth.
     */
    fun updateWifi(view: View, widget: WidgetInfo, deviceStatus: CacheConfig) {
        val ivWifi = view.findViewById<ImageView>(R.id.ivWifi)
        if (widget.code == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvWifi).setText(StringDecoder.decode(if (deviceStatus.isEnabled) "" else ""))
        }
        if (deviceStatus.isEnabled) {
            ivWifi.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi_open)
        } else {
            ivWifi.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi)
        }
    }

    fun collectTextViews(view: View) {
        // Clearing first makes repeated calls replace the cache instead of adding duplicates.
        // WidgetHelper fills a temporary list, which is then copied in.
        textViews.clear()
        val tempList = mutableListOf<TextView>()
        WidgetHelper.collectTextViews(view, tempList)
        textViews.addAll(tempList)
    }

    /**
     * isVisible selects the cellular icon for every code and the decoded text only on 42.
     */
    fun updateCellular(view: View, widget: WidgetInfo, deviceStatus: CacheConfig) {
        val ivCellular = view.findViewById<ImageView>(R.id.ivCellular)
        if (widget.code == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvCellular).setText(StringDecoder.decode(if (deviceStatus.isVisible) "" else ""))
        }
        if (deviceStatus.isVisible) {
            ivCellular.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g_open)
        } else {
            ivCellular.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g)
        }
    }
}
