/*
 * One home list entry pairing an integer type with an optional wallpaper; toString prints both.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import unnamed.StringTable

@Keep
class HomeItemBean {

    var type = 0 // 类型
    var data: WallPaperBean? = null // 数据

    override fun toString(): String {
        return StringTable.decode("") + type +
                StringTable.decode("") + data + ")"
    }

}
