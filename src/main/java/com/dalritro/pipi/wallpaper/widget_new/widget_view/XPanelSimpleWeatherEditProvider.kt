/*
 * Backs the editor for the simple weather panel widget. The config is read once from the widget
 * info, or built as a default from the widget code, and its parts are offered as edit entries.
 * Each edit is written into that config and then pushed to the preview through
 * XPanelSimpleWeatherLogic. applyConfig needs the preview view to exist: it collects the preview's
 * text views first and then replays background, alpha and text color. getConfigJson serializes the
 * edited config with Gson, and reportData sends a tracking event built from it.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSimpleWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelSimpleWeatherLogic
import unnamed.BaseWidgetEditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetInfo

/**
 * Description: xpanel tab 简洁天气的编辑 Provider
 */
class XPanelSimpleWeatherEditProvider(dn : WidgetInfo):BaseWidgetEditProvider(dn) {

    /**
     * One logic instance serves every edit call, and applyConfig calls collectTextViews on it
     * before the other update methods run.
     */
    private val logic = XPanelSimpleWeatherLogic()
    // Falls back to the default config of this widget type when none is stored
    private val              configLazy                          = lazy { getWidgetInfo().fromConfig(XPanelSimpleWeatherConfig::class.java) ?: XPanelSimpleWeatherConfig.createDefault(getWidgetInfo().code) }
    /**
     * The daily count is read from the custom area of the config, so it follows any edit made to
     * that area.
     */
    override                 fun                                 getDailyNum()                                                = getConfig().customArea.dailyNum
    /**
     * The entries come in this order: custom area, background color, alpha, text color. Each
     * EditConfig wraps the current value from the config.
     */
    override                 fun                                 getEditConfigs()                                               = listOf(getConfig().customArea, EditConfig.BackgroundColor(getConfig().backgroundColor), EditConfig.Alpha(getConfig().alpha), EditConfig.TextColor(getConfig().textColor))
    /**
     * Because of the lazy wrapper, the config is parsed only on first use. After that, the same
     * mutable instance is edited by the setters and serialized by getConfigJson.
     */
    private                  fun                                 getConfig()                                                    = configLazy.value
    override                 fun                                 getConfigJson(): String                                        = GsonUtils.toJson(getConfig())

    override fun setTextColor(bean: ColorBean) {
        super.setTextColor(bean)
        // The config is updated before the preview, so a later getConfigJson or reportData sees
        // the new color.
        getConfig().textColor = bean
        logic.updateTextColor(bean, getWidgetInfo())
    }

    override fun setAlpha(i: Int) {
        super.setAlpha(i)
        getConfig().alpha = i
        // Alpha reaches the preview as a background tint, not as view transparency.
        logic.updateBackgroundTint(getPreviewView(), i)
    }

    /**
     * The text views are collected first so that the text color replay has views to act on; the
     * three stored values are then reapplied through the same overrides the editor uses.
     */
    override fun applyConfig(context: Context) {
        logic.collectTextViews(getPreviewView())
        updateBackgroundColor(getConfig().backgroundColor)
        setAlpha(getConfig().alpha)
        setTextColor(getConfig().textColor)
    }

    override fun getLayoutId(s:String): Int {

        // Only the code equal to XPanel_Simple_Weather_42 selects the 42_1 preview layout; every
        // other code falls to the 22_1 layout.
        return if(s == WidgetType.XPanel_Simple_Weather_42.code){
            R.layout.layout_widget_simple_weather_42_1_preview
        }else{
            R.layout.layout_widget_simple_weather_22_1_preview
        }

    }

    /**
     * 绑定天气数据
     */
    override fun bindWeather(weather: WeatherFetcher.LocationWeather?) {
        super.bindWeather(weather)
        // The weather value may be null and is passed to the logic unchanged.
        logic.updateWeather(getPreviewView(), getWidgetInfo(), weather)
    }

    override fun reportData() {
        super.reportData()
        // Location source values 1, 2 and 3 each get their own label, and any other value gets the
        // fallback label.
        val locationSource = getConfig().customArea.locationBean.source.let {
            when (it) {
                1 -> {
                    StringDecoder.decode("")
                }
                2 -> {
                    StringDecoder.decode("")
                }
                3 -> {
                    StringDecoder.decode("")
                }
                else -> {
                    StringDecoder.decode("")
                }
            }
        }
        // When the launcher state or its referenced activity is missing, origin and from fall back
        // to an empty string.
        EventTracker.track(
            StringDecoder.decode(""),
            widgetType = EventTracker.buildParams(
                style = StringDecoder.decode(""),
                bgColor = StringDecoder.decode(""),
                bgColorType = StringDecoder.decode(""),
                startBgColor = StringDecoder.decode(""),
                cityName = getConfig().customArea.locationBean.city,
                origin = WidgetDetailAct.launcher.state?.unlockWayOf ?: "",
                from = WidgetDetailAct.launcher.state?.activityRefOf?.get()?.getStatusTextOrDefault() ?: "",
                content = locationSource,
                type = getWidgetInfo().code
            )
        )
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        super.updateBackgroundColor(choose)
        // The choice is stored before it is drawn, matching the order used by the other setters.
        getConfig().backgroundColor = choose
        logic.updateBackgroundColor(getPreviewView(), choose, getWidgetInfo())
    }
}
