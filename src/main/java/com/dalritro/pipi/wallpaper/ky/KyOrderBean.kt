/*
 * Holds an order status, default 0; toString adds the status and a closing parenthesis to a
 * decoded prefix.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class KyOrderBean(var orderStatus: Int = 0) {
    override fun toString(): String {
        return StringDecoder.decode("") + orderStatus + ")"
    }
}
