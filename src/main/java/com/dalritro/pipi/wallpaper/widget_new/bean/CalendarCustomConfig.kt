/*
 * Builds the default text colour, background and alpha for calendar widgets from a widget type
 * code. The data class carries the three editable values, and both companion aliases pass straight
 * to createForType.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringDecoder

@Keep
data class CalendarCustomConfig(

    /**
     * 字体颜色
     */
    var textColor: ColorBean,

    /**
     * 背景颜色
     */
    var backgroundColor: BackgroundColorChoose,
    /**
     * 透明度
     */
    var alpha: Int,
) {

    companion object {
        // other names the widget code asks for the default config under
        fun createDefault(code: String): CalendarCustomConfig = createForType(code)
        fun fromCode(code: String): CalendarCustomConfig = createForType(code)


        /**
         * 如果type不匹配，返回默认配置
         */
        fun createForType(type: String): CalendarCustomConfig {
            // Two calendar codes each get their own decoded text colour and background image. Any
            // other string, including an empty or unknown code, falls to the else branch, which
            // uses a fixed colour int and the default background. All three branches set alpha to
            // 100.
            return when (type) {
                WidgetType.Calendar_Regular_1.code -> CalendarCustomConfig(ColorBean.create(Color.parseColor(StringDecoder.decode(""))),
                    BackgroundColorChoose.fromResource(R.mipmap.bg_widget_non_mainstream_red_22_1),100)
                WidgetType.Calendar_Regular_2.code -> CalendarCustomConfig(ColorBean.create(Color.parseColor(StringDecoder.decode(""))),
                    BackgroundColorChoose.fromResource(R.mipmap.bg_widget_cute_clouds_22_1),100)
                else -> CalendarCustomConfig(ColorBean.create(-16777216),
                    BackgroundColorChoose.createDefault(StringDecoder.decode("")),100)
            }
        }

    }
}
