package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/** One layer image of a gravity wallpaper. */
@Keep
class GravityGroup : Serializable {
    var imgUrl: String? = null
    var depth: Int = 0
    /** layer number within the group (file name of its cached image) */
    var index: Int = 0
    /** depth mask of the layer, when the wallpaper has one */
    var maskUrl: String? = null
}
