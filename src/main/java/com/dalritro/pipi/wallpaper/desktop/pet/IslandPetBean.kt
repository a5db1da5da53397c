/*
 * Serializable list entry that pairs a pet with optional widget info and an ad-unlock flag; as an
 * ExecItem it reports the pet's id, no author photo, and a vip features value of 0.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import java.io.Serializable
import unnamed.ExecItem

@Keep
class IslandPetBean : Serializable, ExecItem {
    var pet: IslandPetEnum = IslandPetEnum.Null
    var widgetInfoBean: WidgetInfoBean? = null
    var petAdUnlock = false

    override fun getExecId(): String = pet.petId

    override fun getExecAuthorPhoto(): AuthorBean? = null

    override fun getExecVipFeatures(): Int = 0

    companion object {
        fun createDefault() = IslandPetBean().apply {
            pet = IslandPetEnum.Null
        }
    }
}
