/*
 * Kept data holder with remaining count, total and a vip value; toString joins them with decoded
 * labels.
 */
package com.dalritro.pipi.wallpaper.detail.model

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class ChanceBean {

    var vip: Int = 0
    var residueNum = 1
    var sum = 1

    override fun toString(): String {
        return StringDecoder.decode("") + residueNum + StringDecoder.decode("") + sum + StringDecoder.decode("") + vip + ")"
    }
}
