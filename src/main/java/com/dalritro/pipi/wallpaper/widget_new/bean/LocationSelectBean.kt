/*
 * Carries one location entry as plain strings and turns it into a LocationBean, parsing the
 * latitude and longitude text into numbers.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import unnamed.parseDoubleOrNull

@Keep
data class LocationSelectBean(
    //城市code
    val code: String = "",
    //市
    val nameCn: String = "",
    //区县
    val districtCn: String = "",
    //省
    val provCn: String = "",
    //经度
    val lng: String = "",
    //纬度
    val lat: String = "",
    val searchCn: String = ""
) {
    fun toLocationBean(source: Int): LocationBean {
        // Coordinates that fail to parse become 0.0; latitude is passed first, then longitude, by
        // position.
        return LocationBean(
            lat.parseDoubleOrNull() ?: 0.0,
            lng.parseDoubleOrNull() ?: 0.0,
            district = districtCn,
            city = nameCn,
            province = provCn,
            source = source
        )
    }
}
