/*
 * Adds an editable weather area, seeded from LocationBean.defaultLocation(), to the shared panel
 * settings, with white text and a string-described background as defaults. The companion picks a
 * preset by widget code. The 42 simple-weather code gets a CustomAreaWeather built with an extra
 * argument of 4, and every other code gets the plain constructor defaults.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

/**
 * Only customArea is declared here; textColor, backgroundColor and alpha are read and written
 * through the XPanelConfig properties.
 */
@Keep
class XPanelSimpleWeatherConfig(
    //自定义天气地区
    var customArea: EditConfig.CustomAreaWeather = EditConfig.CustomAreaWeather(LocationBean.defaultLocation()),
    textColor: ColorBean = ColorBean.fromColor(Color.WHITE),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromString(StringDecoder.decode("")),
    alpha: Int = 100
) : XPanelConfig(textColor, backgroundColor, alpha){

    companion object {
        // other names the widget code asks for the default config under
        fun createDefault(code: String): XPanelSimpleWeatherConfig = createForWidget(code)

        fun createForWidget(code: String): XPanelSimpleWeatherConfig {
            return when(code) {
                WidgetType.XPanel_Simple_Weather_42.code -> {
                    XPanelSimpleWeatherConfig(
                        EditConfig.CustomAreaWeather(LocationBean.defaultLocation(), 4)
                    )
                }
                else -> {
                    // Uses every constructor default, including the CustomAreaWeather built
                    // without the extra argument.
                    XPanelSimpleWeatherConfig()
                }
            }
        }
    }

}
