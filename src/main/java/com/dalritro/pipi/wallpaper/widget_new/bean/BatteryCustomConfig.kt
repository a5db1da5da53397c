/*
 * Holds the battery widget's user colours: text colour, background and an alpha that stays 100
 * unless given. The companion builds the default for a widget code, and fromCode only forwards to
 * createForWidgetCode.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringDecoder

/**
 * 电池组件用户自定配置
 */
@Keep
data class BatteryCustomConfig(
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int = 100
) {

    companion object {
        // other names the widget code asks for the default config under
        fun fromCode(code: String): BatteryCustomConfig = createForWidgetCode(code)

        /**
         * 根据小组件创建默认配置对象
         */
        fun createForWidgetCode(widgetCode: String): BatteryCustomConfig {
            // Any code not listed, including an unknown one, gets the else default with a
            // transparent background.
            return when (widgetCode) {
                // Both expression codes share white text on a transparent background.
                WidgetType.XPanel_Expression_12.code, WidgetType.XPanel_Expression_21.code -> BatteryCustomConfig(
                    ColorBean.fromColor(Color.WHITE),
                    BackgroundColorChoose.fromResource(android.R.color.transparent),
                )

                // Only this code gets an image background; Color.parseColor throws
                // IllegalArgumentException if its decoded string is not a valid colour.
                WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> BatteryCustomConfig(
                    ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                    BackgroundColorChoose.fromResource(R.mipmap.bg_widget_milk_tea_bear_22_1),
                )

                else -> BatteryCustomConfig(
                    ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                    BackgroundColorChoose.fromResource(android.R.color.transparent),
                )
            }
        }
    }
}
