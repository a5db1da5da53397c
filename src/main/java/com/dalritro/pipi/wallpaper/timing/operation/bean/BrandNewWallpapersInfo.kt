/*
 * Holds the newest-wallpapers response: wallpaper entries plus an optional background image URL
 * and colour.
 */
package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

//描述： 最新壁纸接口 响应数据
@Keep
class BrandNewWallpapersInfo {
    var wps: ArrayList<WallpapersInfoImp> = ArrayList()
    var bgUrl: String? = ""
    var bgColor: String? = ""
}
