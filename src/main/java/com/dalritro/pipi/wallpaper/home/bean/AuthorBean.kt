/*
 * Serializable author details; both the head image URL and the name may be null.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/** 作者信息 */
@Keep
class AuthorBean : Serializable {
    var headUrl: String? = null
    var name: String? = null
}
