/*
 * Bundles the new-user VIP state. Its two integer status fields default to 0, and
 * freeVipCompleteDoc is the text that GainNewBoyVipDialog shows. The nested content and progress
 * objects may be null, and toString then prints "null" for them.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class NewPeopleVipBean {
    var freeVipContent: FreeVipContent? = null
    var freeVipStatus: Int = 0
    var pop: Int = 0
    var userFreeVipInfo: UserFreeVipInfo? = null
    var freeVipCompleteDoc: String = ""
    override fun toString(): String {
        return StringDecoder.decode("") + pop +
                StringDecoder.decode("") + freeVipStatus +
                StringDecoder.decode("") + freeVipCompleteDoc +
                StringDecoder.decode("") + freeVipContent +
                StringDecoder.decode("") + userFreeVipInfo + ")"
    }


}
