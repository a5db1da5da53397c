/*
 * A serializable wallpaper entry of a theme package that also serves as an ExecItem. It exposes
 * wpId as its exec id, reports no author photo, and reports zero VIP features.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import java.io.Serializable
import unnamed.ExecItem

/**
 * 壁纸包-壁纸列表
 */
@Keep
class ThemeWallpaperBean(
    var wpId: Int = 0, //壁纸ID
    var wpType: Int = 0, //壁纸类型
    var wpUrl: String = "", //壁纸链接地址
    var coverUrl: String? = "" //封面链接地址
) : Serializable,ExecItem {
    /**
     * This field is outside the constructor, so it always starts false.
     */
    var isCustom = false

    /**
     * For example, wpId 42 gives "42".
     */
    override fun getExecId(): String {
        return wpId.toString()
    }

    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }

    override fun getExecVipFeatures(): Int {
        return 0
    }
}
