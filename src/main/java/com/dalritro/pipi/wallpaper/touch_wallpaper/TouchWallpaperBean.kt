/*
 * Describes one touch wallpaper. The overrides expose vipFeatures and id through the base bean,
 * and the first two entries of the image group serve as cover and background.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.BigImageBean

@Keep
class TouchWallpaperBean : BaseBean() {
    var wallpaperName: String = ""
    var previewImage: String? = ""
    var vipFeatures = 0
    var id: String = ""

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }
    override fun getExecId(): String {
        return id
    }

    var imageGroup: ArrayList<BigImageBean>? = null

    /**
     * Yields an empty string when imageGroup is null, too short, or the URL is null; a one-image
     * group gives a cover URL but an empty getBgUrl.
     */
    fun getCoverUrl() = imageGroup?.let {
        if (it.size >= 1) {
            it[0]?.imgUrl
        } else {
            ""
        }
    } ?: ""

    fun getBgUrl() = imageGroup?.let {
        if (it.size >= 2) {
            it[1]?.imgUrl
        } else {
            ""
        }
    } ?: ""
}
