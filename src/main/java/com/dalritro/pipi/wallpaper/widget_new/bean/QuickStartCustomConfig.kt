/*
 * Holds the text color, background choice and alpha for a quick-start custom widget and builds a
 * default config from a widget code. fromWidgetType, which createForWidget also calls, sorts the
 * code into an Alipay group, a WeChat group or everything else. Each group gets its own text color
 * and background, and all three use an alpha of 100.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringDecoder

/**
 * description：快捷自定义小组件配置bean
 */
@Keep
data class QuickStartCustomConfig(
    //文字颜色
    var textColor: ColorBean,
    //背景色
    var backgroundColor: BackgroundColorChoose,
    //透明度
    var alpha: Int,
){
    companion object QuickStartCustomConfigFactory {
        // other names the widget code asks for the default config under
        fun createForWidget(code: String): QuickStartCustomConfig = fromWidgetType(code)

        //根据小组件类型返回默认配置
        fun fromWidgetType(widgetCode: String): QuickStartCustomConfig {
            // Each flag compares the code with three size variants by exact equality, and a code
            // matching none of them leaves the flag false.
            val isAlipay = widgetCode == WidgetType.Quick_Start_Alipay_22.code ||
                    widgetCode == WidgetType.Quick_Start_Alipay_42.code ||
                    widgetCode == WidgetType.Quick_Start_Alipay_44.code
            val isWechat = widgetCode == WidgetType.Quick_Start_WeChat_22.code ||
                    widgetCode == WidgetType.Quick_Start_WeChat_42.code ||
                    widgetCode == WidgetType.Quick_Start_WeChat_44.code

            return when {
                // Alipay and WeChat codes both get white text and differ only in their decoded
                // background string, while any other code gets black text.
                isAlipay -> QuickStartCustomConfig(
                    ColorBean.fromColor(Color.WHITE),
                    BackgroundColorChoose.fromString(StringDecoder.decode("")),
                    100
                )
                isWechat -> QuickStartCustomConfig(
                    ColorBean.fromColor(Color.WHITE),
                    BackgroundColorChoose.fromString(StringDecoder.decode("")),
                    100
                )
                else -> QuickStartCustomConfig(
                    ColorBean.fromColor(Color.BLACK),
                    BackgroundColorChoose.fromString(StringDecoder.decode("")),
                    100
                )
            }
        }
    }
}
