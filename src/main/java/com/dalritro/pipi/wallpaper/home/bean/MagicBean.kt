/*
 * Holds one wallpaper entry's fields and its ElementBean list, and exposes some of them through
 * ChooseItem: itemType reports type, and the getters report vipFeatures, id as text, and no author
 * photo.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.magic.element.ElementBean

import unnamed.ChooseItem
import unnamed.StringDecoder

@Keep
class MagicBean(var type : Int = 0) : BaseBean(), ChooseItem {
    var auhor: String? = null
    var downloadCount : Int = 0
    var elementGroup : ArrayList<ElementBean> = arrayListOf()
    var id : Int = 0
    var likeCount : Int = 0
    var previewImage : String? = null
    var sourceImage : String? = null
    var size : Int = 0
    var vipFeatures : Int = 0
    var wallpaperName : String? = null

    var userMake : Boolean = false
    var make : Boolean = false

    /**
     * This reads the mutable type property, so changing type after construction also changes
     * itemType.
     */
    override val itemType: Int
        get() = type

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    override fun getExecId(): String {
        // The id is turned into decimal text, so 42 gives "42".
        return id.toString()
    }

    override fun getExecAuthorPhoto(): AuthorBean? {
        // This always returns null, whatever the other fields hold.
        return null
    }

    override fun toString(): String {
        // The fields are appended in declaration order, from type to make, each after a decoded
        // piece, and a ")" ends the text. A null field is written as "null".
        return StringDecoder.decode("") + type +
                StringDecoder.decode("") + auhor +
                StringDecoder.decode("") + downloadCount +
                StringDecoder.decode("") + elementGroup +
                StringDecoder.decode("") + id +
                StringDecoder.decode("") + likeCount +
                StringDecoder.decode("") + previewImage +
                StringDecoder.decode("") + sourceImage +
                StringDecoder.decode("") + size +
                StringDecoder.decode("") + vipFeatures +
                StringDecoder.decode("") + wallpaperName +
                StringDecoder.decode("") + userMake +
                StringDecoder.decode("") + make + ")"
    }

}
