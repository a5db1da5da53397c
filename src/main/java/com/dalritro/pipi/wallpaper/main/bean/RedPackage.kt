package com.dalritro.pipi.wallpaper.main.bean

import androidx.annotation.Keep

/** A red envelope offered to the user: its amount and its line of text. */
@Keep
class RedPackage {
    var amount: String? = null
    var redPackageDes: String? = null
}
