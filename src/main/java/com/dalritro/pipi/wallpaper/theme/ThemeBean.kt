/*
 * Serializable theme record that ThemeDetailAct parses from the detail response and passes to
 * other activities as an intent extra. It also serves a multi-type list adapter and the ExecItem
 * interface.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import java.io.Serializable
import unnamed.ExecItem

/**
 * 主题: 壁纸、图标与小组件的合集
 */
@Keep
class ThemeBean : Serializable, MultiItemEntity, ExecItem {
    var id: Int = 0
    var themeTitle: String? = ""
    var coverImg: String? = ""
    var usedCountStr: String? = ""
    var vipFeatures: Int = 0
    var author: Author? = null
    var carousels: ArrayList<PreImgBean>? = null //详情轮播图
    var wps: ArrayList<ThemeWallpaperBean>? = null //壁纸
    var apps: ArrayList<AppInfoBean>? = null //图标
    var widgets: ArrayList<WidgetBean>? = null //小组件

    /** 0 主题, 1/2 广告位 */
    var type: Int = 0

    /**
     * The adapter picks a layout by this value, so themes and ad slots differ only through type.
     */
    override val itemType: Int
        get() = type

    override fun getExecId(): String = id.toString()

    /**
     * Returns null without an author; otherwise only headUrl and name are copied into a fresh
     * AuthorBean.
     */
    override fun getExecAuthorPhoto(): AuthorBean? = author?.let {
        AuthorBean().apply {
            headUrl = it.headUrl
            name = it.name
        }
    }

    override fun getExecVipFeatures(): Int = vipFeatures
}
