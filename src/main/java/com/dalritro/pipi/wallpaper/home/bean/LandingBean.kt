/*
 * Wallpaper record that works both as a ChooseItem and as a BaseBean. Its item type is the
 * constructor type, and the exec getters return its id as text, its vipFeatures and a null author
 * photo. elementGroup starts as an empty list rather than null, so callers can iterate it without
 * a check.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import java.util.ArrayList

import unnamed.StringTable
import unnamed.ChooseItem

@Keep
class LandingBean(var type: Int = 0) : BaseBean(),
    ChooseItem {

    var auhor: String? = null
    var downloadCount: Int = 0
    var elementGroup: ArrayList<LandingElementGroupBean> = ArrayList()
    var id: Int = 0
    var likeCount: Int = 0
    var previewImage: String? = null
    var sourceImage: String? = null
    var size: Int = 0
    var vipFeatures = 0
    var wallpaperName: String? = null
    var userMake = false
    /**
     * Private setter, so outside code reads make but only this class assigns it.
     */
    var make = false
        private set

    override val itemType: Int
        get() = type
    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }

    override fun getExecId(): String {
        return id.toString()
    }
    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    /**
     * Joins all fields after StringTable.decode labels, with null strings printing as null and
     * elementGroup using the list's own toString.
     */
    override fun toString(): String {
        return StringTable.decode("") + type +
                StringTable.decode("") + auhor +
                StringTable.decode("") + downloadCount +
                StringTable.decode("") + elementGroup +
                StringTable.decode("") + id +
                StringTable.decode("") + likeCount +
                StringTable.decode("") + previewImage +
                StringTable.decode("") + sourceImage +
                StringTable.decode("") + size +
                StringTable.decode("") + vipFeatures +
                StringTable.decode("") + wallpaperName +
                StringTable.decode("") + userMake +
                StringTable.decode("") + make + ")"
    }
}
