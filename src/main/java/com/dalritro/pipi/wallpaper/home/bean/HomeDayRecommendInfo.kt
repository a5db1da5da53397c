/*
 * Home screen daily recommendation state: a renew flag, a day string and recommendation text.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class HomeDayRecommendInfo {

    var renew = false
    var dayStr = ""
    var recommendDoc = ""
}
