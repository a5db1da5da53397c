package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** Today's recommendation shown on the home list. */
@Keep
class HomeDayRecommendBean {
    var dayStr: String? = null
    var recommendDoc: String? = null
    var wallpaperList: ArrayList<WallPaperBean>? = null
}
