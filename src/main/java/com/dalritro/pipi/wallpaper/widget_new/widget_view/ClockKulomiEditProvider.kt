/*
 * Drives the editor for the Kulomi clock widget by keeping one lazily loaded ClockCustomConfig and
 * pushing its values into views found in widgetView. Each update method first writes its value
 * into that config and then restyles the views, so toJson and getEditConfigs always reflect the
 * latest edit. refreshView collects the TextViews, replays all four settings and fills the weekday
 * label for the Clock_Kulomi_42 code.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetEditProvider
import unnamed.ImageAlphaHelper
import unnamed.StringDecoder
import unnamed.TextColorUtil
import unnamed.WidgetHelper
import unnamed.WidgetInfo

class ClockKulomiEditProvider(appWidgetPo: WidgetInfo) :
    BaseWidgetEditProvider(appWidgetPo) {

    /**
     * Built on first access: the saved config if fromConfig returns one, otherwise the default for
     * this widget code; every edit then mutates this one instance.
     */
    private val configLazy: kotlin.Lazy<ClockCustomConfig> = lazy {
        widgetInfo.fromConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.defaultConfig(appWidgetPo.code)
    }
    // Default configuration for this widget type; the color callbacks read from it
    private val config = ClockCustomConfig.defaultConfig(appWidgetPo.code)
    /**
     * Filled only by refreshView, so updateTextColor reaches no view until refreshView has run,
     * though it still records the color.
     */
    private val textViews = mutableListOf<TextView>()


    /**
     * Serializes the edited lazy config, not the default held in config.
     */
    override fun toJson(): String {
        return GsonUtils.toJson(configLazy.value)
    }

    override fun setTimeFormat(is24Hour: Boolean) {
        super.setTimeFormat(is24Hour)
        configLazy.value.is24HourFormat = is24Hour
        val format = if (is24Hour) StringDecoder.decode("") else StringDecoder.decode("")
        // The same pattern goes to both formats, so the clock shows it whatever the system 24-hour
        // setting; a layout without textClock1 only gets the config change.
        widgetView.findViewById<TextClock>(R.id.textClock1)?.apply {
            format12Hour = format
            format24Hour = format
        }
    }

    override fun updateTextColor(bean: ColorBean) {
        configLazy.value.textColor = bean
        textViews.forEach {
            // The lambda restores the default text color of this widget code; TextColorUtil
            // decides when to call it.
            TextColorUtil.applyColorBean(it, bean) {
                it.setTextColor(config.textColor.color)
            }
        }
    }

    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        configLazy.value.alpha = alpha

        // 找到ImageView并应用透明度
        val ivBg = widgetView.findViewById<ImageView>(com.belveto.mmbz.R.id.ivBg)
        if (ivBg != null) {
            ImageAlphaHelper.applyAlpha(ivBg, alpha)
        }
    }

    /**
     * Reads the current lazy config, so the editor opens on the last saved or edited values.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TimeFormat(configLazy.value.is24HourFormat),
            EditConfig.BackgroundColor(configLazy.value.backgroundColor),
            EditConfig.Alpha(configLazy.value.alpha),
            EditConfig.TextColor(configLazy.value.textColor)
        )
    }

    override fun refreshView(context: Context) {
        // Cleared first so that a repeated refresh does not list each TextView twice.
        textViews.clear()
        WidgetHelper.collectTextViews(widgetView, textViews)
        // Runs after collection so updateTextColor finds the views; each update writes back the
        // value it was given, so replaying leaves the config unchanged.
        updateBackgroundColor(configLazy.value.backgroundColor)
        updateTextColor(configLazy.value.textColor)
        updateAlpha(configLazy.value.alpha)
        setTimeFormat(configLazy.value.is24HourFormat)

        // Only the Clock_Kulomi_42 code gets the weekday name written into textClock3.
        if (widgetInfo.code == WidgetType.Clock_Kulomi_42.code) {
            widgetView.findViewById<TextView>(R.id.textClock3)
                .text = WidgetHelper.getWeekdayName()
        }
    }

    override fun getLayoutRes(code: String): Int {
        // Any code other than Clock_Kulomi_42, unknown codes included, gets the 22 layout.
        return if (code == WidgetType.Clock_Kulomi_42.code) {
            R.layout.layout_widget_clock_kulomi_42_1
        } else {
            R.layout.layout_widget_clock_kulomi_22_1
        }
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        // Stored before the ivBg lookup, so the choice is kept and serialized even when the layout
        // has no ivBg and the method returns early.
        configLazy.value.backgroundColor = choose

        val context = widgetView.context
        val imgBgView = widgetView.findViewById<ImageView>(com.belveto.mmbz.R.id.ivBg) ?: return

        BackgroundColorHelper.applyBackground(
            context,
            imgBgView,
            choose
        ) {
            imgBgView.setImageResource(config.backgroundColor.resId)
        }
    }

}
