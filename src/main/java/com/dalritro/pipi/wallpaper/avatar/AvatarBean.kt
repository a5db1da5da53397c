/*
 * Holds one avatar's id, name, preview image and VIP feature value, and hands the id and VIP value
 * to BaseBean through its overrides.
 */
package com.dalritro.pipi.wallpaper.avatar

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * 头像
 */
@Keep
class AvatarBean : BaseBean() {
    var id: String = ""
    var name: String? = ""
    var previewImage: String? = ""
    var vipFeatures: Int = 0

    override fun getExecId(): String = id

    override fun getExecVipFeatures(): Int = vipFeatures
}
