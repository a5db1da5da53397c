/*
 * Records which avatar a desktop audio widget shows: picture, defaultAvatar and otherResource set
 * itemType to 0, 1 or 2 together with the matching file path and resource name.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.ChooseItem

@Keep
class DesktopAudioAvatarBean(
    var filePath: String = "",
    var resName: String = "",
    override var itemType: Int
) : ChooseItem {

    fun defaultAvatar(filePath: String, resName: String) {
        itemType = 1
        this.filePath = filePath
        this.resName = resName
    }

    /**
     * Leaves filePath and resName as they were.
     */
    fun disable() {
        // itemType == 禁用
        itemType = -1
    }

    fun otherResource(resName: String) {
        itemType = 2
        this.filePath = ""
        this.resName = resName
    }

    fun picture(filePath: String) {
        itemType = 0
        this.filePath = filePath
        resName = ""
    }

}
