/*
 * Holds one text colour setting and builds its default of black text; defaultConfig only forwards
 * to createDefault, and both return a new instance on every call.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

@Keep
data class WorkerCalendarConfig(
    var textColor: ColorBean
) {
    companion object {
        // other names the widget code asks for the default config under
        fun defaultConfig(): WorkerCalendarConfig = createDefault()

        /**
         * Because each call builds a new object, a caller can change textColor on the result
         * without changing later defaults.
         */
        fun createDefault(): WorkerCalendarConfig {
            return WorkerCalendarConfig(
                ColorBean(
                    Color.BLACK,
                    true
                )
            )
        }
    }
}
