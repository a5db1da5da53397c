/*
 * Mutable record of the device's user: ids, level, VIP state and details, sex, a first-day flag
 * and A/B switches, with non-null defaults except wallpaperVipDto and curVipName.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import unnamed.StringTable

@Keep
class DevicesUserInfo
{
    var prdId = 0

    var userLevel = 0

    var useNum = 0

    var id = 0

    var deviceId = ""

    var vip = 0

    var vipFeatures = 0
    var sex = 0
    var wallpaperVipDto: WallpaperVipDto? = null
    var curVipName:String? = ""

    var vipDoc = ""

    var popVipWindows = 0

    // Starts true, while the integer flags default to 0.
    var firstDay = true

    var isPopAdForSlideHomeList:Int = 0

    //第一次启动app是否展示广告
    var firstStartAdPositionAB:Int = 0

    /**
     * 颜色AB分类 0默认颜色  1底部颜色
     */
    var qqWxSkinAB:Int = 1

    // Shows only the six identity, level and vip fields; VIP details, sex and the A/B switches are
    // left out.
    override fun toString(): String {
        return StringTable.decode("") + prdId +
                StringTable.decode("") + userLevel +
                StringTable.decode("") + useNum +
                StringTable.decode("") + id +
                StringTable.decode("") + deviceId +
                StringTable.decode("") + vip + ")"
    }


}
