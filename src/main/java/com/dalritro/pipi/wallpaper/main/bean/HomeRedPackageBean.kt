package com.dalritro.pipi.wallpaper.main.bean

import androidx.annotation.Keep

/** The server's red-envelope answer: whether one waits unclaimed, and the envelope. */
@Keep
class HomeRedPackageBean {
    var nonReceive: Boolean = false
    var redEnvelope: RedPackage? = null
}
