/*
 * Edits the dial-style clock widgets. It picks a config for the widget code, offers the editing
 * options for that code, writes each change into the config and redraws the matching part of the
 * view through DialViewLogic. The config is built lazily from the stored widget info on first use
 * and is then shared by every callback, so color, alpha and background edits build up in one
 * object that getDataJson serializes. refreshAll redraws the dial first and then reapplies the
 * stored settings. The weather and location callbacks act on the config kind these styles hold.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic
import unnamed.BaseWidgetEditProvider
import unnamed.EventTracker
import unnamed.StringDecryptor
import unnamed.WidgetInfo

class DialEditProvider(
    widgetInfo: WidgetInfo,
) : BaseWidgetEditProvider(widgetInfo) {
    /**
     * A single DialViewLogic instance does all view updates, and every callback passes it the same
     * widgetView, appWidgetPo and shared config.
     */
    private val viewLogic = DialViewLogic()

    // Dial styles with a weather area keep a weather config, the others a plain clock config
    private val config: ClockCustomConfig by lazy {
        if (appWidgetPo.code == WidgetType.XPanel_Dial_Vintage.code
            || appWidgetPo.code == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            // When fromConfig returns null, a default ClockWeatherConfig is used instead.
            widgetInfo.fromConfig(ClockWeatherConfig::class.java) ?: ClockWeatherConfig()
        } else {
            // When fromConfig returns null, the default comes from ClockCustomConfig.fromCode for
            // this widget code.
            widgetInfo.fromConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.fromCode(appWidgetPo.code)
        }
    }

    /**
     * Five codes are accepted, and getPreviewLayout and playAnimations branch over the same codes.
     */
    override fun isSupportedCode(code: String): Boolean =
        code == WidgetType.XPanel_Dial_Taikongren.code || code == WidgetType.XPanel_Dial_Macaron.code
            || code == WidgetType.Clock_Dial_Simple.code || code == WidgetType.XPanel_Dial_Vintage.code
            || code == WidgetType.XPanel_Dial_Broken_Screen.code

    /**
     * Only the three codes that expose editable settings serialize the shared config, so the edits
     * made through the callbacks are what get returned. Taikongren and Macaron take the other
     * branch.
     */
    override fun getDataJson(): String =
        if (appWidgetPo.code == WidgetType.XPanel_Dial_Vintage.code ||
            appWidgetPo.code == WidgetType.XPanel_Dial_Broken_Screen.code ||
            appWidgetPo.code == WidgetType.Clock_Dial_Simple.code) {
            GsonUtils.toJson(config)
        } else {
            StringDecryptor.decrypt("")
        }


    /**
     * The new color is stored in the config before updateTextColor runs, because the view update
     * reads its value from that config.
     */
    override fun onTextColorChange(bean: ColorBean) {
        super.onTextColorChange(bean)
        config.textColor = bean
        viewLogic.updateTextColor(widgetView, widgetView.context, appWidgetPo, config)
    }

    /**
     * The alpha is written into the config first, for the same reason: updateAlpha reads it from
     * there.
     */
    override fun onAlphaChange(alpha: Int) {
        super.onAlphaChange(alpha)
        config.alpha = alpha
        viewLogic.updateAlpha(widgetView, widgetView.context, appWidgetPo, config)
    }

    /**
     * Vintage and Broken Screen with a weather config take the daily count from the custom area.
     * Every other case, including a non-weather config, uses the base value.
     */
    override fun getDailyNum(): Int {
        if (appWidgetPo.code == WidgetType.XPanel_Dial_Vintage.code
            || appWidgetPo.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            if (config is ClockWeatherConfig) {
                // The explicit cast is needed because config is a delegated property, so Kotlin
                // cannot smart-cast it after the is check.
                return (config as ClockWeatherConfig).customArea.dailyNum
            }
        }
        return super.getDailyNum()
    }

    /**
     * Each option is seeded from the current config. Clock_Dial_Simple gets text color, background
     * color and alpha. Vintage and Broken Screen get the custom area in place of text color, or
     * only background and alpha without a weather config. Taikongren and Macaron get an empty
     * list.
     */
    override fun getEditConfigs(): List<EditConfig> =
        when (appWidgetPo.code) {
            WidgetType.Clock_Dial_Simple.code -> listOf(
                EditConfig.TextColor(config.textColor),
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha)
            )
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                if (config is ClockWeatherConfig) {
                    listOf(
                        (config as ClockWeatherConfig).customArea,
                        EditConfig.BackgroundColor(config.backgroundColor),
                        EditConfig.Alpha(config.alpha)
                    )
                } else {
                    listOf(EditConfig.BackgroundColor(config.backgroundColor), EditConfig.Alpha(config.alpha))
                }
            }
            else -> emptyList()
        }

    /**
     * The setting updates come after refreshDial so they are applied to the freshly drawn dial
     * rather than being followed by it.
     */
    override fun refreshAll(context: Context) {
        viewLogic.refreshDial(widgetView, context, appWidgetPo)
        when (appWidgetPo.code) {
            WidgetType.Clock_Dial_Simple.code -> {
                viewLogic.updateTextColor(widgetView, context, appWidgetPo, config)
                viewLogic.updateBackground(widgetView, context, appWidgetPo, config)
                viewLogic.updateAlpha(widgetView, context, appWidgetPo, config)
            }
            // These styles offer no text color option in getEditConfigs, so only background and
            // alpha are reapplied.
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                viewLogic.updateBackground(widgetView, context, appWidgetPo, config)
                viewLogic.updateAlpha(widgetView, context, appWidgetPo, config)
            }
        }
    }

    /**
     * Any code not matched above, Macaron included, gets the Macaron preview layout.
     */
    override fun getPreviewLayout(code: String): Int =
        when {
            code == WidgetType.XPanel_Dial_Taikongren.code -> R.layout.layout_widget_dial_taikongren_22_1_preview
            code == WidgetType.Clock_Dial_Simple.code -> R.layout.layout_widget_dial_simple_22_1_preview
            code == WidgetType.XPanel_Dial_Vintage.code -> R.layout.layout_widget_xpanel_vintage_clock_44_1_preview
            code == WidgetType.XPanel_Dial_Broken_Screen.code -> R.layout.layout_widget_xpanel_broken_screen_clock_22_1_preview
            else -> R.layout.layout_widget_dial_macaron_22_1_preview
        }

    /**
     * The weather may be null and is passed on unchanged, together with the shared config, to
     * updateTemperature.
     */
    override fun onWeatherUpdated(weather: WeatherFetcher.LocationWeather?) {
        viewLogic.updateTemperature(widgetView, widgetView.context, appWidgetPo, config, weather)
    }

    /**
     * After the base report, Vintage and Broken Screen widgets with a weather config also send a
     * tracking event with the city of the chosen location and the widget code.
     */
    override fun reportLocation() {
        super.reportLocation()
        if (appWidgetPo.code == WidgetType.XPanel_Dial_Vintage.code
            || appWidgetPo.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            if (config is ClockWeatherConfig) {
                val weatherConfig = config as ClockWeatherConfig
                // The numeric location source 1, 2 or 3 selects a label for the event's addition
                // field. Any other value uses the else label.
                val locationSource = when (weatherConfig.customArea.locationBean.source) {
                    1 -> StringDecryptor.decrypt("")
                    2 -> StringDecryptor.decrypt("")
                    3 -> StringDecryptor.decrypt("")
                    else -> StringDecryptor.decrypt("")
                }

                EventTracker.report(
                    StringDecryptor.decrypt(""),
                    EventTracker.createEvent(
                        statistics_template_id = StringDecryptor.decrypt(""),
                        statistics_template_version = StringDecryptor.decrypt(""),
                        statistics_function_module = StringDecryptor.decrypt(""),
                        statistics_interface_category = StringDecryptor.decrypt(""),
                        source = weatherConfig.customArea.locationBean.city,
                        content = WidgetDetailAct.launcher.state?.unlockWayOf ?: "",
                        button = WidgetDetailAct.launcher.state?.activityRefOf?.get()?.let { act ->
                            act.getStatusTextOrDefault()
                        } ?: "",
                        order_number = appWidgetPo.code,
                        addition = locationSource
                    )
                )
            }
        }
    }

    /**
     * The chosen background is stored in the config before updateBackground reads it back.
     */
    override fun onBackgroundChange(choose: BackgroundColorChoose) {
        super.onBackgroundChange(choose)
        config.backgroundColor = choose
        viewLogic.updateBackground(widgetView, widgetView.context, appWidgetPo, config)
    }

    /**
     * Macaron, Vintage and Broken Screen schedule only the flSecond frame. Taikongren also
     * schedules flTranslate1, flTranslate2 and flTranslateLight, and Clock_Dial_Simple schedules
     * nothing.
     */
    override fun playAnimations() {
        if (appWidgetPo.code == WidgetType.XPanel_Dial_Macaron.code
            || appWidgetPo.code == WidgetType.XPanel_Dial_Vintage.code
            || appWidgetPo.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            // The lookup is nullable, so a layout without this frame is skipped instead of
            // throwing.
            widgetView.findViewById<FrameLayout?>(R.id.flSecond)?.scheduleLayoutAnimation()
        } else if (appWidgetPo.code == WidgetType.XPanel_Dial_Taikongren.code) {
            val flSecond = widgetView.findViewById<FrameLayout?>(R.id.flSecond)
            val flTranslate1 = widgetView.findViewById<FrameLayout?>(R.id.flTranslate1)
            val flTranslate2 = widgetView.findViewById<FrameLayout?>(R.id.flTranslate2)
            val flTranslateLight = widgetView.findViewById<FrameLayout?>(R.id.flTranslateLight)
            flSecond?.scheduleLayoutAnimation()
            flTranslate1?.scheduleLayoutAnimation()
            flTranslate2?.scheduleLayoutAnimation()
            flTranslateLight?.scheduleLayoutAnimation()
        }
    }
}
