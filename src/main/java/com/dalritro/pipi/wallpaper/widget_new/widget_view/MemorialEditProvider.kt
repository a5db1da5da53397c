/*
 * Backs the editing screen for memorial-day widgets. It picks a layout per widget code, lists the
 * editable settings, and writes each user choice into one shared config. After each change it
 * redraws the host view through MemorialDayViewLogic. It also reports usage and serializes the
 * config to JSON.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic

import unnamed.BaseWidgetEditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetInfo

class MemorialEditProvider(widgetInfo: WidgetInfo) : BaseWidgetEditProvider(widgetInfo) {

    private val viewLogic = MemorialDayViewLogic()
    /**
     * The config is loaded once from the widget's stored config, or built from defaults for its
     * code if that gives null. Every later access returns this same instance, so setters edit it
     * in place and serializeConfig sees the edits.
     */
    private val configLazy: Lazy<MemorialDayConfig> = lazy {
        widgetInfo.fromConfig(MemorialDayConfig::class.java) ?: MemorialDayConfig.fromCode(widgetInfo.code)
    }

    private val config: MemorialDayConfig get() = configLazy.value

    /**
     * Love and Cute Rabbit share a layout for each size. Any code not listed falls back to the 22
     * layout.
     */
    override fun getLayoutForCode(code: String) = when (code) {
        WidgetType.Memorial_Love_22.code, WidgetType.Memorial_Cute_Rabbit_22.code -> R.layout.view_widget_memorial_day_custom_22_1
        WidgetType.Memorial_Love_42.code, WidgetType.Memorial_Cute_Rabbit_42.code -> R.layout.view_widget_memorial_day_custom_42_1
        WidgetType.Memorial_Birthday_42.code -> R.layout.view_widget_memorial_day_custom_42_1
        else -> R.layout.view_widget_memorial_day_custom_22_1
    }

    /**
     * Text and memorial settings are passed as the config's own objects; the other three are
     * wrapped in EditConfig with their current values.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.text,
            config.memorialSetting,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun setBackgroundColor4(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        // A fresh default config for this code is passed alongside the edited one.
        viewLogic.updateBackground(hostView, hostView.context, config, MemorialDayConfig.fromCode(widgetInfo.code))
    }

    override fun setAlpha4(choose: Int) {
        config.alpha = choose
        viewLogic.updateAlpha(hostView, hostView.context, config)
    }

    override fun setTextColor5(choose: ColorBean) {
        config.textColor = choose
        viewLogic.updateTextColor(hostView, hostView.context, config)
    }

    /**
     * Only the content is redrawn here; background, alpha and text color are reapplied only by
     * their setters and refresh.
     */
    override fun bindView() {
        viewLogic.updateContent(hostView, hostView.context, config)
    }

    override fun rebindView() {
        viewLogic.updateContent(hostView, hostView.context, config)
    }

    override fun reportUsage() {
        // Cycle times 1 to 3 get their own labels; any other value, including 0, takes the default
        // branch.
        val cycleTime = when (config.memorialSetting.cycleTime) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }

        // The count type applies only to cycle time 0. It reads dayDiff as left by the last
        // updateContent call, so a positive value such as 5 picks the first label and 0 or below
        // picks the second.
        val countType = if (config.memorialSetting.cycleTime == 0) {
            if (viewLogic.dayDiff > 0) {
                StringDecoder.decode("")
            } else {
                StringDecoder.decode("")
            }
        } else {
            ""
        }

        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cycleTime,
                countType,
                pageStatus = WidgetDetailAct.launcher.currentState?.activityRefOf?.get()?.let {
                    // If the launcher's state or activity reference is null, pageStatus becomes an
                    // empty string.
                    it.getStatusTextOrDefault()
                } ?: "",
                widgetIdentifier = widgetInfo.code
            )
        )
    }

    override fun refresh(context: Context) {
        // This local shadows the property, hence the qualified references below; only
        // updateBackground receives the defaults.
        val config = MemorialDayConfig.fromCode(widgetInfo.code)
        viewLogic.updateContent(hostView, context, this@MemorialEditProvider.config)
        viewLogic.updateBackground(hostView, context, this@MemorialEditProvider.config, config)
        viewLogic.updateTextColor(hostView, context, this@MemorialEditProvider.config)
        viewLogic.updateAlpha(hostView, context, this@MemorialEditProvider.config)
    }

    override fun serializeConfig(): String {
        // Writes the edited config, with all changes made through the setters.
        return GsonUtils.toJson(config)
    }
}
