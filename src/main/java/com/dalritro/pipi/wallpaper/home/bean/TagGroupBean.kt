/*
 * Holds a named tag group and its wallpaper list; itemType is fixed at construction.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import unnamed.ChooseItem

@Keep
class TagGroupBean(override val itemType: Int = 0) : ChooseItem {
    var id = 0
    var name: String? = ""
    var list: ArrayList<WallPaperBean?>? = null
}
