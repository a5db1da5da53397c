/*
 * Builds default settings for memorial-day widgets, chosen by widget code. A config holds custom
 * text, a memorial setting, a background choice, a text colour and an alpha; text and setting are
 * fixed after construction, while background, colour and alpha can be reassigned. Callers go
 * through the companion: fromCode forwards to forWidgetCode, which matches the code and fills in
 * only the fields that differ from the constructor defaults. The rabbit widgets also take a date
 * from nextMondayMillis, computed afresh on every call.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import java.util.Calendar

import unnamed.StringDecoder

@Keep
class MemorialDayConfig(
    val text: EditConfig.CustomText = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 10),
    val memorialSetting: EditConfig.MemorialDaySetting = EditConfig.MemorialDaySetting(0, 1684565598000L),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromString(StringDecoder.decode("")),
    var textColor: ColorBean = ColorBean.fromColor(0xff000000.toInt()),
    var alpha: Int = 100
) {

    companion object MemorialDayFactory {
        // other names the widget code asks for the default config under
        fun fromCode(code: String): MemorialDayConfig = forWidgetCode(code)

        // Sunday steps back one day; otherwise Monday of this week plus five days
        private fun nextMondayMillis(): Long {
            // A new Calendar is built on each call, so the result follows the current clock; for
            // example, on Wednesday the 10th, Monday of this week is the 8th and adding five gives
            // the 13th, while Sunday the 14th also becomes the 13th.
            return Calendar.getInstance().run {
                // Day-of-month arithmetic relies on Calendar's default leniency, so a day of 0 or
                // one past the month's end rolls into the adjacent month.
                if (get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    set(Calendar.DAY_OF_MONTH, get(Calendar.DAY_OF_MONTH) - 1)
                } else {
                    set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                    set(Calendar.DAY_OF_MONTH, get(Calendar.DAY_OF_MONTH) + 5)
                }
                // The time of day stays as it is now; only the date moves.
                timeInMillis
            }
        }

        fun forWidgetCode(code: String): MemorialDayConfig {
            return when (code) {
                WidgetType.Memorial_Cute_Rabbit_22.code, WidgetType.Memorial_Cute_Rabbit_42.code -> {
                    // Computed once and shared by both rabbit sizes, which differ only in the
                    // background image.
                    val nextMonday = nextMondayMillis()
                    if (code == WidgetType.Memorial_Cute_Rabbit_22.code) {
                        MemorialDayConfig(
                            text = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 10),
                            memorialSetting = EditConfig.MemorialDaySetting(3, nextMonday),
                            backgroundColor = BackgroundColorChoose.fromImageRes(
                                R.mipmap.img_widget_memorial_day_cuterabbit_22_1
                            )
                        )
                    } else {
                        MemorialDayConfig(
                            text = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 10),
                            memorialSetting = EditConfig.MemorialDaySetting(3, nextMonday),
                            backgroundColor = BackgroundColorChoose.fromImageRes(
                                R.mipmap.img_widget_memorial_day_cuterabbit_42_1
                            )
                        )
                    }
                }
                // The love widgets keep the default text and memorial setting; only the background
                // image is chosen.
                WidgetType.Memorial_Love_22.code -> {
                    MemorialDayConfig(
                        backgroundColor = BackgroundColorChoose.fromImageRes(
                            R.mipmap.img_widget_memorial_love_22_1
                        )
                    )
                }
                WidgetType.Memorial_Love_42.code -> {
                    MemorialDayConfig(
                        backgroundColor = BackgroundColorChoose.fromImageRes(
                            R.mipmap.img_widget_memorial_love_42_1
                        )
                    )
                }
                // The birthday widget passes a new CustomText but keeps the default memorial
                // setting.
                WidgetType.Memorial_Birthday_42.code -> {
                    MemorialDayConfig(
                        text = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 10),
                        backgroundColor = BackgroundColorChoose.fromImageRes(
                            R.mipmap.img_widget_memorial_birthday_42_1
                        )
                    )
                }
                else -> MemorialDayConfig()
            }
        }
    }
}
