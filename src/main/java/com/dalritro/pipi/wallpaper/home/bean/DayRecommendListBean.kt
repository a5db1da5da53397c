package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** One page of the daily recommendation: a day a row. */
@Keep
class DayRecommendListBean {
    var list: ArrayList<DayRecommendDetailsBean>? = null
}
