/*
 * Holds one day of a weather query's forecast: date, sky condition and its description, and high
 * and low temperature, all nullable with defaults.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class WeatherQueryDailyWeather(
    val date: String? = "",
    val skycon: String? = "",
    val skyconDes: String? = "",
    val temperatureMax: Int? = 0,
    val temperatureMin: Int? = 0
) {
    /**
     * Uses the same label-and-value layout, and nulls print as null.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + date +
                StringDecoder.decode("") + skycon +
                StringDecoder.decode("") + skyconDes +
                StringDecoder.decode("") + temperatureMax +
                StringDecoder.decode("") + temperatureMin + ")"
    }
}
