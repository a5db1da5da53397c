/*
 * A data bean for one wallpaper entry that is marked @Keep so code shrinking keeps it. It serves
 * list items through ChooseItem overrides for item type, author, id and VIP features. It also
 * gives cover and background URLs from fixed positions in imageGroup.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import unnamed.ChooseItem
import unnamed.StringTable

@Keep
open class WallPaperBean(type: Int = 0) : BaseBean(), ChooseItem {

    /**
     * Copied from the constructor argument into a mutable property; itemType reads it on every
     * access, so reassigning type also changes itemType.
     */
    var type: Int = type
    var videoUrl: String? = ""
    var downloadUrl: String? = ""
    var collectNum = 0
    var collectNumStr: String = ""
    var designer: String = ""
    var likeNum: Int = 0
    var likeNumStr: String = ""
    var tags: String? = ""
    var downloadNum: Int = 0
    var wallpaperImg: String = ""
    var likeStatus: Boolean = false
    var id: Int = 0
    var wallpaperName: String = ""
    var categoryId = 0
    var collectStatus: Boolean = false
    /**
     * Position matters here: index 0 feeds coverUrl and index 1 feeds bgUrl. The list may be null
     * or hold null elements, and both getters handle that.
     */
    var imageGroup: ArrayList<BigImageBean>? = ArrayList()
    var videoSize: String = ""
    var reSizeImg: String = ""
    var vipFeatures = 0
    var author: AuthorBean? = null

    var localPathBean: LocalPathBean? = null
    /**
     * Gives "" when imageGroup is null or empty, or when its first element or that element's
     * imgUrl is null. For example, a one-element group yields that element's imgUrl.
     */
    val coverUrl: String
        get() {
            return imageGroup?.let { imageGroup ->
                if (imageGroup.size >= 1) imageGroup[0]?.imgUrl ?: "" else ""
            } ?: ""
        }

    /**
     * The return inside let exits the getter itself. With a one-element group the size check fails
     * and control falls through to the final return of "". With two or more elements it gives
     * imageGroup[1]'s imgUrl, or "" if that is null.
     */
    val bgUrl: String
        get() {
            imageGroup?.let { imageGroup ->
                if (imageGroup.size >= 2) return imageGroup[1]?.imgUrl ?: ""
            }
            return ""
        }
    var imgUrls: ArrayList<String>? = ArrayList()
    var tagDes: String? = ""
    var tagName: String? = ""
    var tagDayStr: String? = ""
    var rowDoc: String? = ""
    var week: String? = ""
    var isSelect = false
    var wds = ArrayList<KeyWordsBean>()
    var previewImage: String? = ""
    var isClick: Boolean = false

    var isOccupy = false

    var make = false
    /** 描述：制作用户 */
    var userMakeWallpaper = false
    /** 描述：制作壁纸id */
    var userMakeWallpaperId: String? = null

    /**
     * 视频播放的时间
     */
    var startPlayTime: Long = 0

    override val itemType: Int
        get() = type

    override fun getExecAuthorPhoto(): AuthorBean? {
        return author
    }

    /**
     * Converts the numeric id to text, so the default id of 0 comes back as "0".
     */
    override fun getExecId(): String {
        return id.toString()
    }

    override fun getExecVipFeatures() = vipFeatures

    override fun toString(): String {
        // Builds a debug string that pairs each label from StringTable.decode with one field
        // value. This includes pageNo, wallpaperExposure and wallpaperIntentionPercent, which this
        // class does not declare, and null fields print as "null".
        return StringTable.decode("") + type +
                StringTable.decode("") + pageNo +
                StringTable.decode("") + videoUrl +
                StringTable.decode("") + downloadUrl +
                StringTable.decode("") + collectNum +
                StringTable.decode("") + collectNumStr +
                StringTable.decode("") + designer +
                StringTable.decode("") + likeNum +
                StringTable.decode("") + likeNumStr +
                StringTable.decode("") + tags +
                StringTable.decode("") + downloadNum +
                StringTable.decode("") + wallpaperImg +
                StringTable.decode("") + likeStatus +
                StringTable.decode("") + id +
                StringTable.decode("") + wallpaperName +
                StringTable.decode("") + categoryId +
                StringTable.decode("") + collectStatus +
                StringTable.decode("") + imageGroup +
                StringTable.decode("") + videoSize +
                StringTable.decode("") + reSizeImg +
                StringTable.decode("") + vipFeatures +
                StringTable.decode("") + author +
                StringTable.decode("") + wallpaperExposure +
                StringTable.decode("") + wallpaperIntentionPercent +
                StringTable.decode("") + imgUrls +
                StringTable.decode("") + tagDes +
                StringTable.decode("") + tagName +
                StringTable.decode("") + tagDayStr +
                StringTable.decode("") + rowDoc +
                StringTable.decode("") + week +
                StringTable.decode("") + itemType +
                ")"
    }

}
