/*
 * Wallpaper record that works both as a ChooseItem and as a BaseBean. Its item type is the
 * constructor type, and the exec getters give its id as text, its vipFeatures and a null author
 * photo. imageGroup holds GravityGroup entries and xlist a list of floats; both stay null until
 * assigned. toString lists every field.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import java.util.ArrayList

import unnamed.StringTable
import unnamed.ChooseItem

@Keep
class GravityBean(var type: Int = 0) : BaseBean(),
    ChooseItem {

    var id: Int = 0
    var depth: Int = 0
    var size:Long = 0
    var downloadCount: Int = 0
    var likeCount: Int = 0
    var previewImage: String? = null
    var wallpaperName: String? = null
    var imageGroup: ArrayList<GravityGroup>? = null
    var maskAble: Boolean = false
    var sourceType: Int = 0
    /**
     * Only this class can assign it; outside code reads it here or through getExecVipFeatures.
     */
    var vipFeatures = 0
        private set
    var xlist:ArrayList<Float>? = null
    var fm = true
    var mb = false

    override val itemType: Int
        get() = type
    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }

    /**
     * Converts the numeric id to text, e.g. id 42 gives "42".
     */
    override fun getExecId(): String {
        return id.toString()
    }
    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    /**
     * Joins every field, each after a StringTable.decode label, and ends with a parenthesis;
     * nullable fields print as null.
     */
    override fun toString(): String {
        return StringTable.decode("") + type +
                StringTable.decode("") + id +
                StringTable.decode("") + depth +
                StringTable.decode("") + downloadCount +
                StringTable.decode("") + likeCount +
                StringTable.decode("") + previewImage +
                StringTable.decode("") + size +
                StringTable.decode("") + wallpaperName +
                StringTable.decode("") + imageGroup +
                StringTable.decode("") + maskAble +
                StringTable.decode("") + sourceType +
                StringTable.decode("") + xlist +
                StringTable.decode("") + fm + StringTable.decode("") +
                mb + StringTable.decode("") + vipFeatures + ")"
    }


}
