package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/** One layer image of a gravity wallpaper. */
@Keep
class GravityGroup : Serializable {
    var imgUrl: String? = null
    var depth: Int = 0
}
