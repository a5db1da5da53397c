/*
 * Groups the nested user info with VIP popup text and integer A/B switches for ads, tasks and skin
 * color.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import unnamed.StringTable

@Keep
class DeviceInfo
{
    var userInfo: DevicesUserInfo? = null

    /**
     *{"vipWindow":1,"vipWmdSale":0,"vipCpcSale":0,"vipDesc":"会"}
     */
    var vipDoc: String? = ""

    var popVipWindows:Int = 0

    var isPopAdForSlideHomeList:Int = 0

    //第一次启动app是否展示广告
    var firstStartAdPositionAB:Int = 0

    //任务AB test 0 屏蔽任务相关ui 1 展示
    var taskAB:Int = 0

    /**
     * 颜色AB分类 0默认颜色  1底部颜色
     */
    var qqWxSkinAB:Int = 1

    // Prints only userInfo, vipDoc and popVipWindows; the A/B flags are left out.
    override fun toString(): String {
        return StringTable.decode("") + userInfo +
                StringTable.decode("") + vipDoc +
                StringTable.decode("") + popVipWindows + ")"
    }


}
