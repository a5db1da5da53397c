/*
 * Tracks a user's free-VIP progress: the sets needed, the sets already done and a countdown value.
 * All are zero until assigned, and toString lists them after the title.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class UserFreeVipInfo {
    var title: String = ""
    var needSetCount: Int = 0
    var alreadySetCount: Int = 0
    var countdownTime: Long = 0
    override fun toString(): String {
        return StringDecoder.decode("") + title +
                StringDecoder.decode("") + needSetCount +
                StringDecoder.decode("") + alreadySetCount +
                StringDecoder.decode("") + countdownTime + ")"
    }

}
