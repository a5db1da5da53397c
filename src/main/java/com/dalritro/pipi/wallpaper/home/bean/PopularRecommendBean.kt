/*
 * Wraps one nullable list of wallpaper beans; @Keep stops shrinking from renaming it.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class PopularRecommendBean {
    var wallpaperList: ArrayList<WallPaperBean>? = null
}
