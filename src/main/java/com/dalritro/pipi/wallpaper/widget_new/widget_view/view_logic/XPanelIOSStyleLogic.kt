/*
 * Fills in and styles the views of two widget layouts, picked by comparing widgetInfo.code with
 * WidgetType.XPanel_Apple_Color_42 and XPanel_Dial_AppleWatch. Every update method except
 * updateBackgroundColor and setBackgroundAlpha does nothing for any other code. refreshWidget
 * reads one CacheConfig snapshot from NewAppWidgetManager and passes it to the text and progress
 * updaters for the matching layout. The only state kept between calls is the TextView list that
 * collectTextViews gathers and updateTextColor recolors, so collectTextViews has to run on the
 * current view tree first.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum
import kotlin.math.ceil
import unnamed.BackgroundColorHelper
import unnamed.CacheConfig
import unnamed.ImageAlphaHelper
import unnamed.StepCountStore
import unnamed.StringDecoder
import unnamed.TextColorUtil
import unnamed.WidgetHelper
import unnamed.WidgetInfo

/**
 * Holds no widget configuration of its own; callers pass the root view and widget info into each
 * method.
 */
class XPanelIOSStyleLogic() {
    /**
     * Filled by collectTextViews and read by updateTextColor; it stays empty until
     * collectTextViews runs, and then updateTextColor recolors no text at all.
     */
    private val textViews: MutableList<TextView> = mutableListOf()

    public fun collectTextViews(root: View) {
        // Clearing first makes each call replace the previous view tree's TextViews rather than
        // add to them, so views from an old inflation are not recolored again.
        textViews.clear()
        val foundTextViews = mutableListOf<TextView>()

        // 收集 TextView
        WidgetHelper.collectTextViews(root, foundTextViews)
        textViews.addAll(foundTextViews)
    }

    /**
     * 刷新步数
     */
    public fun updateStepText(view: View, widgetInfo: WidgetInfo, deviceStatus: CacheConfig) {
        // Color_42 shows the raw step count from StepCountStore, while the AppleWatch dial shows
        // it as a percentage of 10,000 steps.
        if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
            view.findViewById<TextView>(R.id.tvStep).text = StepCountStore.getTodaySteps().toString()
        } else if (widgetInfo.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            val pbStep = view.findViewById<SimpleSectorProgressBar>(R.id.pbStep)
            val tvStep = view.findViewById<TextView>(R.id.tvStep)

            val steps: Int = StepCountStore.getTodaySteps()
            // Float division, then rounding up: 2,345 steps gives 23.45, ceil makes it 24, so the
            // sector gets 24.0 and the label reads "24%".
            val progress: Int = ceil((steps.toFloat() / 10_000 * 100)).toInt()
            pbStep.progress = progress.toFloat()
            tvStep.text = progress.toString() + "%"
        }
    }


    /**
     * 刷新亮度百分比
     */
    public fun updateBrightnessText(view: View, widgetInfo: WidgetInfo, deviceStatus: CacheConfig) {
        if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
            // deviceStatus.pageCount is shown with a percent sign and no scaling, so it has to
            // hold a percentage already.
            view.findViewById<TextView>(R.id.tvBrightness).text = deviceStatus.pageCount.toString() + "%"
        }
    }

    /**
     * 刷新电池 + 存储
     */
    public fun updateBatteryAndStorage(view: View, widgetInfo: WidgetInfo, deviceStatus: CacheConfig) {
        if (widgetInfo.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            // Battery views are looked up through com.belveto.mmbz.R while the storage views use
            // this module's R, so these ids come from two resource packages.
            val pbBattery = view.findViewById<SimpleSectorProgressBar>(com.belveto.mmbz.R.id.pbBattery)
            val tvBattery = view.findViewById<TextView>(com.belveto.mmbz.R.id.tvBattery)

            val pbStorage = view.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
            val tvStorage = view.findViewById<TextView>(R.id.tvStorage)

            // 电池信息
            val batteryProgress: Int = (deviceStatus.pageSize)
            pbBattery.progress = batteryProgress.toFloat()
            tvBattery.text = batteryProgress.toString() + "%"

            // 存储信息
            val progress: Long =
                (deviceStatus.internalStorage.usedSpace() * 100 / deviceStatus.internalStorage.totalSpace())
            // The used share is computed in Long arithmetic, multiplying by 100 before dividing so
            // the fraction is not truncated to zero: 37 used of 120 total gives 3700 / 120 = 30,
            // so the sector gets 30.0 and the label "30%".
            pbStorage.progress = progress.toFloat()
            tvStorage.text = progress.toInt().toString() + "%"
        }
    }

    /**
     * 刷新头像
     */
    public fun updateAvatar(view: View, xPanelConfig: XPanelConfig, widgetInfo: WidgetInfo) {
        // Only the AppleWatch dial with an XPanelAppleWatchConfig shows an avatar; the is-check
        // also smart-casts xPanelConfig so its avatar can be read.
        if (widgetInfo.code == WidgetType.XPanel_Dial_AppleWatch.code && xPanelConfig is XPanelAppleWatchConfig) {
            val avatarBean = xPanelConfig.avatar.customAvatarBean
            val ivDial = view.findViewById<ImageView>(R.id.ivDial)

            // 清除旧资源
            ivDial.background = null
            // Background and drawable are both cleared before loading, so nothing from the
            // previous avatar remains whichever branch runs below.
            ivDial.setImageDrawable(null)

            // itemType -1 picks the default AppWatchEnum resource, 0 loads a bitmap from filePath,
            // and any other value looks up the AppWatchEnum whose resName equals the bean's.
            when (avatarBean.itemType) {
                -1 -> ivDial.setImageResource(AppWatchEnum.Default.resId)
                0 -> WidgetHelper.loadBitmapInto(avatarBean.filePath, ivDial)
                else -> {
                    val matchedEnum = AppWatchEnum.values().find { it.resName == avatarBean.resName }
                    // With no matching resName the method returns here, leaving ivDial with the
                    // image that was just cleared.
                    ivDial.setImageResource((matchedEnum ?: return).resId)
                }
            }
        }
    }

    /**
     * 刷新背景图
     */
    public fun updateBackgroundColor(root: View, choose: BackgroundColorChoose, widgetInfo: WidgetInfo) {
        val context = root.context
        // Layouts without ivBg are skipped without error.
        val viewBg = root.findViewById<ImageView?>(com.belveto.mmbz.R.id.ivBg) ?: return

        val config = XPanelConfig.getDefaultConfig(widgetInfo.code)
        // The block passed in sets the default Color_42 background image; for other codes it does
        // nothing, and when it runs is up to BackgroundColorHelper.
        BackgroundColorHelper.applyBackgroundColor(context, viewBg, choose) {
            if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
                viewBg.setImageResource(R.mipmap.bg_widget_xpanel_color_42_1) // 默认背景
            }
        }
    }

    /**
     * 根据颜色更新所有文字视图。
     * @param root 视图根节点
     * @param colorBean 颜色配置
     * @param widgetInfo 小组件信息
     */
    public fun updateTextColor(root: View, colorBean: ColorBean, widgetInfo: WidgetInfo) {
        // Text colors reach only the TextViews gathered by collectTextViews, while icons and
        // progress bars are looked up from root on each call.
        if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
            val ignoreIds = listOf(
                R.id.tvCellular,     // 蜂窝网络数据
                R.id.tvWifi,         // Wi-Fi 状态
                R.id.tvBluetooth,    // 蓝牙状态
                R.id.tvBrightness,   // 屏幕亮度
                R.id.tvStep          // 步数
            )
            val ignoreWeekDay = listOf(
                com.belveto.mmbz.R.id.tvMonday,    R.id.tvWeekDay1,      // 星期一
                com.belveto.mmbz.R.id.tvTuesday,   R.id.tvWeekDay2,      // 星期二
                com.belveto.mmbz.R.id.tvWednesday, R.id.tvWeekDay3,      // 星期三
                com.belveto.mmbz.R.id.tvThursday,  R.id.tvWeekDay4,      // 星期四
                com.belveto.mmbz.R.id.tvFirday,    R.id.tvWeekDay5,      // 星期五
                com.belveto.mmbz.R.id.tvSaturday,  R.id.tvWeekDay6,      // 星期六
                com.belveto.mmbz.R.id.tvSunday,    R.id.tvWeekDay7       // 星期日
            )

            val ignoreIdIcons = listOf(
                R.id.ivCellular,     // 蜂窝网络数据
                R.id.ivWifi,         // Wi-Fi 状态
                R.id.ivBluetooth,    // 蓝牙状态
                R.id.ivBrightness,   // 屏幕亮度
                R.id.ivStep          // 步数
            )
            val config = XPanelConfig.getDefaultConfig(widgetInfo.code)
            // 颜色应用逻辑（抽出公共函数复用）
            fun applyColorToTextView(textView: TextView) {
                // The block picks its color by view id: network, Wi-Fi, Bluetooth, brightness and
                // step labels get white, weekday labels black, and every other label the layout's
                // default text color from XPanelConfig.
                TextColorUtil.applyColorBean(textView, colorBean) {
                    textView.setTextColor(
                        when {
                            //白色
                            ignoreIds.contains(textView.id) -> Color.WHITE
                            //黑色
                            ignoreWeekDay.contains(textView.id) -> Color.BLACK
                            else -> config.textColor.color
                        }
                    )
                }
            }

            fun updateColorIcons(imageView: ImageView?) {
                // When colorBean is enabled the icon is tinted with its color; when disabled the
                // tint is removed so the drawable's own colors show.
                if (!colorBean.disable) {
                    // 使用自定义颜色
                    imageView?.imageTintList = ColorStateList.valueOf(colorBean.color)
                } else {
                    // 使用默认颜色
                    imageView?.imageTintList = null
                }
            }


            // 遍历所有文本框并应用颜色
            textViews.forEach { textView ->
                applyColorToTextView(textView)
            }

            //遍历ivIdsIcon
            ignoreIdIcons.forEach { iconId ->
                val imageView: ImageView = root.findViewById<ImageView>(iconId)
                updateColorIcons(imageView)
            }
        } else if (widgetInfo.code == WidgetType.XPanel_Dial_AppleWatch.code){

            val ignoreProgressIds = listOf<Int>(
                R.id.pbStep,     // 步数进度条
                com.belveto.mmbz.R.id.pbBattery,         // 电池进度条
                R.id.pbStorage    // 存储进度条
            )
            val ignoreIdIcons = listOf(
                R.id.ivStep,  //步数图标
                R.id.ivBattery,  //电池图标
                R.id.ivStorage  //存储图标
            )

            // 颜色应用逻辑（抽出公共函数复用）
            fun applyColorToTextView(textView: TextView) {
                TextColorUtil.applyColorBean(textView, colorBean) {
                    // In this branch every TextView gets the same block color, -0x1, which as an
                    // ARGB int has all bits set and is opaque white.
                    textView.setTextColor(-0x1)
                }
            }

            fun updateColorProgressBar(simpleSectorProgressBar: SimpleSectorProgressBar?) {
                // Enabled, the filled arc takes colorBean.color and the track that color at 0.6
                // alpha; disabled, the arc turns white and the track takes the color parsed from
                // StringDecoder's result.
                if (!colorBean.disable) {
                    // 使用自定义颜色
                    simpleSectorProgressBar?.setProgressBarColor(colorBean.color)
                    simpleSectorProgressBar!!.backgroundProgressBarColor =  // 0.6 透明度范围为 0.0（完全透明）到 1.0（完全不透明）
                        WidgetHelper.applyAlpha(0.6f,colorBean.color)
                } else {
                    // 使用默认颜色
                    simpleSectorProgressBar?.setProgressBarColor(Color.WHITE)
                    simpleSectorProgressBar?.backgroundProgressBarColor =
                        Color.parseColor(StringDecoder.decode(""))
                }
            }

            fun updateColorIcons(imageView: ImageView?) {
                if (!colorBean.disable) {
                    // 使用自定义颜色
                    imageView?.imageTintList = ColorStateList.valueOf(colorBean.color)
                } else {
                    // 使用默认颜色
                    imageView?.imageTintList = null
                }
            }

            // 遍历所有文本框并应用颜色
            textViews.forEach { textView ->
                applyColorToTextView(textView)
            }

            //遍历进度条
            ignoreProgressIds.forEach { ignoreProgressId ->
                val simpleSectorProgressBar: SimpleSectorProgressBar? =
                    root.findViewById<SimpleSectorProgressBar>(ignoreProgressId)
                updateColorProgressBar(simpleSectorProgressBar);
            }

            //遍历ivIdsIcon
            ignoreIdIcons.forEach { iconId ->
                val imageView: ImageView? = root.findViewById<ImageView>(iconId)
                // Step, battery and storage icons follow the same enabled or disabled tint rule as
                // the bars above.
                updateColorIcons(imageView)
            }
        }
    }

    /**
     * 刷新蜂窝网络
     */
    public fun updateCellularText(view: View, widgetInfo: WidgetInfo, deviceStatus: CacheConfig) {
        if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
            // The cellular label depends only on deviceStatus.isVisible, choosing one of two
            // strings from StringDecoder.
            val fontText: String = when (deviceStatus.isVisible) {
                 true -> StringDecoder.decode("")
                 false -> StringDecoder.decode("")
            }

            view.findViewById<TextView>(R.id.tvCellular).text = fontText
        }
    }

    /**
     * 刷新 Wi-Fi
     */
    public fun updateWifiText(view: View, widgetInfo: WidgetInfo, deviceStatus: CacheConfig) {
        if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
            // The Wi-Fi label depends only on deviceStatus.isEnabled, choosing one of two strings
            // from StringDecoder.
            val fontText: String = when (deviceStatus.isEnabled) {
                true -> StringDecoder.decode("")
                false -> StringDecoder.decode("")
            }
            view.findViewById<TextView>(R.id.tvWifi).text = fontText
        }
    }

    /**
     * 刷新蓝牙
     */
    public fun updateBluetoothText(view: View, widgetInfo: WidgetInfo, deviceStatus: CacheConfig) {
        if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
            // The Bluetooth label depends only on deviceStatus.isLocked, choosing one of two
            // strings from StringDecoder.
            val fontText: String = when (deviceStatus.isLocked) {
                true -> StringDecoder.decode("")
                false -> StringDecoder.decode("")
            }

            view.findViewById<TextView>(R.id.tvBluetooth).text = fontText
        }
    }

    /**
     * 刷新背景透明度
     */
    public fun setBackgroundAlpha(view: View, alpha: Int) {
        // Works for any widget code; a missing ivBg is ignored, otherwise alpha is passed
        // unchanged to ImageAlphaHelper.
        view.findViewById<ImageView>(com.belveto.mmbz.R.id.ivBg)?.let { imageView ->
            ImageAlphaHelper.setImageAlpha(imageView, alpha)
        }
    }


    /**
     * 刷新所有数据
     */
    public fun refreshWidget(view: View, widgetInfo: WidgetInfo) {
        // One status snapshot is read per refresh and shared by every updater, so all labels show
        // values from the same read.
        val deviceStatus: CacheConfig = NewAppWidgetManager.getDeviceStatus()
        if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
            updateWifiText(view, widgetInfo, deviceStatus)  //刷新 Wi-Fi
            updateCellularText(view, widgetInfo, deviceStatus)  //刷新蜂窝网络
            updateBrightnessText(view, widgetInfo, deviceStatus)     //刷新屏幕亮度
            updateBluetoothText(view, widgetInfo, deviceStatus)     //刷新蓝牙
            updateStepText(view, widgetInfo, deviceStatus)     //刷新步数
        } else if (widgetInfo.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            // The dial refresh covers battery, storage and steps only; its avatar, background and
            // colors need their own calls.
            updateBatteryAndStorage(view, widgetInfo, deviceStatus)
            updateStepText(view, widgetInfo, deviceStatus)     //刷新步数
        }
    }
}
