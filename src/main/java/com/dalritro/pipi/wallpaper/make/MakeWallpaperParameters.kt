/*
 * Serializable so it can travel as an Intent extra; size defaults to 0, other fields to null.
 */
package com.dalritro.pipi.wallpaper.make

import java.io.Serializable

/**
 * 用户选中用来制作壁纸的本地媒体：媒体库 id、路径、生成的文件名、大小、类型
 */
class MakeWallpaperParameters : Serializable {
    var id: String? = null
    var path: String? = null
    var name: String? = null
    var size: Long = 0
    var mimeType: String? = null
}
