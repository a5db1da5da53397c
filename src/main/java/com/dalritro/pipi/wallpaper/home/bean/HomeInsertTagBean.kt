package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** A tag the server inserts into the home list: its id, name and position. */
@Keep
class HomeInsertTagBean {
    var tagId: Int = 0
    var tagName: String? = null
    var position: Int = 0
}
