package com.dalritro.pipi.wallpaper.vip

import androidx.annotation.Keep

/** The VIP page's scrolling banner: who bought VIP lately. */
@Keep
class OpenVipBannerItemBeanGroup {
    var lamps: ArrayList<OpenVipBannerItemBean>? = null
}
