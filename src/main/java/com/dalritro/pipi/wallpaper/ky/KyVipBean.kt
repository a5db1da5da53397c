/*
 * Holds a day count; toString adds it and a closing parenthesis to a decoded prefix.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class KyVipBean(var day: Int) {
    override fun toString(): String {
        return StringDecoder.decode("") + day + ")"
    }
}
