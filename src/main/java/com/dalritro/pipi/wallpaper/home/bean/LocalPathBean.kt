/*
 * Serializable pair of a path string and an integer type, both defaulted.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class LocalPathBean(
    // 路径
    var path: String = "",
    // 类型
    var type: Int = 0
) : Serializable
