/*
 * Builds the edit preview for the vitality clock widget and stores the user's choices in a
 * ClockCustomConfig that is loaded lazily from the widget info. onBindView collects the layout's
 * text views, then replays every stored setting through the same apply methods the editor calls.
 * Each apply method first writes its value into the config, so serializeConfig and getEditConfigs
 * reflect the latest edit.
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
import java.util.Calendar
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetEditProvider
import unnamed.ImageAlphaHelper
import unnamed.StringDecoder
import unnamed.TextColorUtil
import unnamed.WidgetHelper
import unnamed.WidgetInfo

class ClockVitalityEditProvider(info: WidgetInfo) : BaseWidgetEditProvider(info) {

    /**
     * Falls back to a fresh default for this widget code when the widget info yields no stored
     * config.
     */
    private val configLazy = lazy {
        widgetInfo.fromConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.create(info.code)
    }

    // 默认配置，颜色回调中使用
    private val clockConfig = ClockCustomConfig.create(info.code)

    private val config: ClockCustomConfig
        get() = configLazy.value

    /**
     * Refilled on every bind; applyTextColor only colours views collected here.
     */
    private val textViews = mutableListOf<TextView>()

    override fun getLayoutId(code: String): Int {
        // Only the 42 code gets the larger layout; any other code, including an unknown one, gets
        // the 22 layout.
        return if (code == WidgetType.Clock_Vitality_42.code)
            R.layout.layout_widget_clock_vitality_42_1
        else
            R.layout.layout_widget_clock_vitality_22_1
    }

    override fun serializeConfig(): String {
        return GsonUtils.toJson(config)
    }

    override fun onBindView(context: Context) {
        // Clearing first keeps repeated binds from stacking duplicate views, and collecting must
        // happen before applyTextColor below.
        textViews.clear()
        WidgetHelper.collectTextViews(widgetView, textViews)
        applyBackgroundColor(config.backgroundColor)
        applyTextColor(config.textColor)
        applyAlpha(config.alpha)
        applyTimeFormat(config.is24HourFormat)
        // 按星期几取对应的图片资源
        val calendar = Calendar.getInstance()
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the number appended to the resource
        // name is 1 to 7.
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        val resId = context.resources.getIdentifier(
            StringDecoder.decode("") + dayOfWeek,
            StringDecoder.decode(""),
            context.packageName
        )
        // getIdentifier returns 0 when no such resource exists, and the weekday image is then left
        // as the layout defines it.
        if (resId != 0) {
            val weekDay = widgetView.findViewById<ImageView>(R.id.ivWeekDay)
            weekDay.setImageResource(resId)
        }
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val widgetView = widgetView
        val ctx = widgetView.context
        // The config is already updated, so the choice is still saved when the layout has no
        // background view.
        val ivBackground = widgetView.findViewById<ImageView>(com.belveto.mmbz.R.id.ivBg) ?: return
        BackgroundColorHelper.applyBackgroundColor(ctx, ivBackground, choose) {
            // The fallback uses the default config, so it restores the stock background rather
            // than the user's previous one.
            ivBackground.setImageResource(clockConfig.backgroundColor.resId)
        }
    }

    override fun applyAlpha(alpha: Int) {
        super.applyAlpha(alpha)
        config.alpha = alpha
        val ivBackground = widgetView.findViewById<ImageView>(com.belveto.mmbz.R.id.ivBg)
        ivBackground?.let {
            ImageAlphaHelper.applyAlpha(it, alpha)
        }
    }

    override fun applyTextColor(bean: ColorBean) {
        config.textColor = bean
        textViews.forEach { tv ->
            TextColorUtil.applyColorBean(tv, bean) { tv.setTextColor(clockConfig.textColor.color) }
        }
    }

    override fun applyTimeFormat(is24Hour: Boolean) {
        super.applyTimeFormat(is24Hour)

        config.is24HourFormat = is24Hour
        val textClock = widgetView.findViewById<TextClock>(R.id.textClock2)
        textClock?.also {
            val format = if (widgetInfo.code == WidgetType.Clock_Vitality_22.code) {
                StringDecoder.decode(if (is24Hour) "" else "")
            } else {
                StringDecoder.decode(if (is24Hour) "" else "")
            }
            // Giving both properties the same pattern makes the clock show the chosen style
            // whatever the system's 24-hour setting is.
            it.format12Hour = format
            it.format24Hour = format
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        // Built from the current config, so the editor opens with the values last applied.
        return listOf(
            EditConfig.TimeFormat(config.is24HourFormat),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }
}
