/*
 * List item for a daily recommendation that carries a wallpaper list plus date and tag strings.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.util.ArrayList

import unnamed.ChooseItem

@Keep
class DayRecommendDetailsBean(var type: Int = 0) : ChooseItem {

    var wallpaperList:ArrayList<WallPaperBean>? = null
    var yyyyStr:String? = null
        private set
    var mmStr:String? = null
        private set
    var ddStr:String? = null
        private set
    var dayStr:String? = null
    var tagDes:String? = null

    /**
     * Returns the constructor type unchanged, e.g. DayRecommendDetailsBean(2).itemType is 2.
     */
    override val itemType: Int
        get() = type

}
