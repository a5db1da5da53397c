/*
 * Holds a geographic point with its region names and a source number. Equality looks only at
 * latitude and longitude, so two beans at the same point with different names count as equal.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class LocationBean(
    val latitude: Double,
    val longitude: Double,
    val country: String = StringDecoder.decode(""),
    val province: String,
    val city: String,
    val district: String,
    val source: Int = 0
) {
    
    /**
     * Avoids repeating a name when city and district match: "A" and "A" give "A", while "A" and
     * "B" give "A B".
     */
    fun cityAndDistrict(): String {
        return if (city == district) {
            city
        } else {
            "$city $district"
        }
    }

    override fun equals(other: Any?): Boolean {
        // Any other type, including null, is unequal.
        val bean = other as? LocationBean ?: return false
        return bean.latitude == latitude && bean.longitude == longitude
    }

    override fun toString(): String {
        // Puts a decoded label before each field and ends with ")".
        return StringDecoder.decode("") + latitude +
                StringDecoder.decode("") + longitude +
                StringDecoder.decode("") + country +
                StringDecoder.decode("") + province +
                StringDecoder.decode("") + city +
                StringDecoder.decode("") + district +
                StringDecoder.decode("") + source +
                ")"
    }

    companion object {

        /**
         * Uses fixed coordinates and decoded place names, while country and source keep their
         * defaults.
         */
        fun defaultLocation(): LocationBean {
            return LocationBean(
                30.572269,
                104.066541,
                province = StringDecoder.decode(""),
                city = StringDecoder.decode(""),
                district = StringDecoder.decode("")
            )
        }

    }

}
