/*
 * Holds a topic's tag details, follow state and wallpapers; strings start empty and the list
 * starts null.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class TopicWallPaperBean {
    var tagName = ""
    var tagDes = ""
    var bgImgUrl = ""
    var id = 0
    var concernCount = ""
    var alreadyConcern = false
    var wallpaperList: ArrayList<WallPaperBean?>? = null
}
