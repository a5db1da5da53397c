/*
 * Records where a chosen avatar comes from: a local file path, a named resource, or none. Each
 * mutator sets itemType and clears the other source, so at most one of filePath and resName stays
 * non-empty.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.ChooseItem

@Keep
open class CustomAvatarBean(
    var filePath: String = "",                                                              //本地路径
    var resName: String = "",                                                                 //远程res
    var resId: Int = 0,
    override var itemType: Int
) :
    ChooseItem {
    /**
     * 禁用该背景
     */
    fun disable() {
        // Disabled is marked by -1. None of the three mutators touches resId.
        itemType = -1
        filePath = ""
        resName=""
    }

    /**
     * 图片
     * @param filePath 路径
     */
    fun picture(filePath: String) {
        itemType = 0
        this.filePath = filePath
        resName=""
    }

    /**
     * 其他资源
     * @param resName res name
     */
    fun otherResource(resName: String) {
        itemType = 1
        filePath = ""
        this.resName=resName
    }
}
