/*
 * Holds the editable look of a clock widget (text colour, background, alpha and the 12/24-hour
 * flag) and builds defaults for each widget code. The class is open and every constructor
 * parameter has a default, so a subclass can call the no-argument constructor and inherit these
 * fields. All three companion aliases route to createForType.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringDecoder

/*
 *   desc   : 时间日期配置
 */
@Keep
open class ClockCustomConfig(

        /**
         * 字体颜色
         */
        var textColor: ColorBean = ColorBean.create(-16777216),

        /**
         * 背景颜色
         */
        var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createDefault(StringDecoder.decode("")),
        /**
         * 透明度
         */
        var alpha: Int = 100,
        /**
         * 是否显示24小时
         */
        var is24HourFormat: Boolean = true
) {

    companion object {
        // other names the widget code asks for the default config under
        fun create(code: String): ClockCustomConfig = createForType(code)
        fun defaultConfig(code: String): ClockCustomConfig = createForType(code)
        fun fromCode(code: String): ClockCustomConfig = createForType(code)

                /**
                 * 如果type不匹配，返回默认配置
                 */
        fun createForType(type: String): ClockCustomConfig {
            // No branch passes is24HourFormat, so every config built here keeps it true. Unknown
            // codes get a fixed colour int and the default background.
            return when (type) {
                // One branch serves three simple-clock sizes, and the nested if picks the image by
                // size. For example, the 44 code gets the 44 image, and the 22 code reaches the
                // final else and gets the 22 image.
                WidgetType.Clock_Simple_22.code, WidgetType.Clock_Simple_42.code,
                WidgetType.Clock_Simple_44.code ->  ClockCustomConfig(ColorBean.create(Color.parseColor(StringDecoder.decode(""))),
                        BackgroundColorChoose.fromResource(if (type==WidgetType.Clock_Simple_42.code)R.mipmap.bg_widget_simple_clock_42_1 else
                            if (type==WidgetType.Clock_Simple_44.code)R.mipmap.bg_widget_simple_clock_44_1 else R.mipmap.bg_widget_simple_clock_22_1),100)
                // The kulomi sizes share colour -1 and differ only in image, yet each has its own
                // branch. The vitality pair below shares one branch and picks its image with an
                // if.
                WidgetType.Clock_Kulomi_22.code -> ClockCustomConfig(ColorBean.create(-1),
                        BackgroundColorChoose.fromResource(R.mipmap.bg_widget_kulomi_clock_22_1),100)
                WidgetType.Clock_Kulomi_42.code -> ClockCustomConfig(ColorBean.create(-1),
                        BackgroundColorChoose.fromResource(R.mipmap.bg_widget_kulomi_clock_42_1),100)
                WidgetType.Clock_Vitality_22.code, WidgetType.Clock_Vitality_42.code ->
                    ClockCustomConfig(ColorBean.create(-1), BackgroundColorChoose.fromResource(
                        if (type == WidgetType.Clock_Vitality_42.code) R.mipmap.bg_widget_vitality_clock_42_1
                        else R.mipmap.bg_widget_vitality_clock_22_1),100)
                else -> ClockCustomConfig(ColorBean.create(-16777216),BackgroundColorChoose.createDefault(StringDecoder.decode("")),100)
            }
        }

    }

}
