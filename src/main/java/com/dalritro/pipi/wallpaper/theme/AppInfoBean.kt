package com.dalritro.pipi.wallpaper.theme

import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import java.io.Serializable

/**
 * 应用信息
 */
@Keep
data class AppInfoBean (
    var label: String = "",

    var packageName: String = "",

    var themeId: Long = 0L,

    var icon:Drawable? = null,

    var url: String? = "",

    var select: Boolean = false,

    /**
     *  是否可设为主题图标
     */
    var enable2Set: Boolean = false
) : Serializable
