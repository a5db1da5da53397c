/*
 * Holds the free-VIP content carried by NewPeopleVipBean: a title, a gift text and optional rule
 * lines. toString joins them between decoded labels.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class FreeVipContent {
    var rulesDoc: List<String>? = null
    var title: String = ""
    var giftDoc: String = ""
    override fun toString(): String {
        return StringDecoder.decode("") + title +
                StringDecoder.decode("") + giftDoc +
                StringDecoder.decode("") + rulesDoc + ")"
    }
}
