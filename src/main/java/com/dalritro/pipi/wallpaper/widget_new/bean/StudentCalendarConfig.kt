package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

/**
 *  @Description 学生日历
 */
@Keep
data class StudentCalendarConfig(
    var gender: Int,
    var textColor: ColorBean
) {

    fun isBoy() = gender == 0

    companion object StudentCalendarConfigFactory {
        // other names the widget code asks for the default config under
        fun defaultConfig(): StudentCalendarConfig = createDefault()

        fun createDefault(): StudentCalendarConfig = StudentCalendarConfig(
            gender = 0,
            textColor = ColorBean(Color.BLACK, true)
        )
    }
}
