/*
 * Serializable category record with its id, parent category id, wallpaper type, tab position,
 * default-show flag, name, icon and code.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

import unnamed.StringTable

@Keep
class CategoryBean : Serializable {

    var tabPos = 0
    var id: Int = 0
    // 父分类id
    var parentId: Int = 0
    var wallpaperType: Int = 0
    var defaultShow: Boolean = false
    var name: String? = ""
    // Icon
    var beforeIcon: String? = ""
    var code: String? = ""

    /**
     * Joins name, id, parentId, wallpaperType, defaultShow, beforeIcon, code and then tabPos, each
     * after a StringTable.decode label, and closes with a parenthesis; null fields print as null.
     */
    override fun toString(): String {
        return StringTable.decode("") + name +
                StringTable.decode("") + id +
                StringTable.decode("") + parentId +
                StringTable.decode("") + wallpaperType +
                StringTable.decode("") + defaultShow +
                StringTable.decode("") + beforeIcon +
                StringTable.decode("") + code +
                StringTable.decode("") + tabPos + ")"
    }

}
