/*
 * Holds the current weather from a weather query; every field is nullable with a default, so an
 * instance builds when values are absent.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class WeatherQueryCurWeather(
    val temperature: Int? = 0,
    val apparentTemperature: Int? = 0,
    val skycon: String? = "",
    val skyconDes: String? = "",
    val temperatureMax: Int? = 0,
    val temperatureMin: Int? = 0,
    val comfortLevel: String? = StringDecoder.decode(""),
    val comfortDes: String? = ""
) {
    /**
     * Joins each value after a decoded label and ends with a closing parenthesis; a null field
     * prints as null.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + temperature +
                StringDecoder.decode("") + apparentTemperature +
                StringDecoder.decode("") + skycon +
                StringDecoder.decode("") + skyconDes +
                StringDecoder.decode("") + temperatureMax +
                StringDecoder.decode("") + temperatureMin +
                StringDecoder.decode("") + comfortLevel +
                StringDecoder.decode("") + comfortDes + ")"
    }
}
