package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

/** The user's VIP rights as the user-info request returns them. */
@Keep
class WallpaperVipDto {
    var wallpaperVipList: ArrayList<WallpaperVip>? = null

    @Keep
    class WallpaperVip {
        var vipType: Int = 0
        var vipDate: String? = null
    }
}
