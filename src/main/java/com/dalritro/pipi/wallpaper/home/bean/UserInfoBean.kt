/*
 * Holds age and sex descriptions, and keeps age options in a list that starts empty.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class UserInfoBean {
    var ageDesc: String? = null
    var ageDescList : ArrayList<String> = arrayListOf()
    var sexDesc: String? = null
}
