/*
 * Abstract serializable base for list items, holding wallpaper type, list position, platform
 * ranking strings, item kind and cover ad type, and implementing ExecItem.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

import java.io.Serializable

import unnamed.ExecItem

@Keep
abstract class BaseBean : Serializable, ExecItem {

    var wallpaperType:Int = 0//壁纸类型1未知，2Android静态, 3Android动态

    /**
     * Defaults to -1, which is outside any valid list index.
     */
    var pageNo:Int = -1// 壁纸在列表中的位置

    var wallpaperExposure:String? = ""//壁纸曝光率 平台用

    var wallpaperIntentionPercent:String? = ""//壁纸设置意向率 平台用

    var primaryLabel:String? = ""//壁纸的一级标签名称(如古风) 平台用

    var secondaryLabel:String? = ""//壁纸的二级标签名称(如男,女) 平台用

    var totalWpShowCntStd:String? = ""//壁纸标准分 平台用

    var totalSetWpInteRate:String? = ""//壁纸意向率标准分 平台用

    /**
     * Defaults to NONE, and coverAdType to NULL, so a fresh bean has no item kind and no ad.
     */
    var beanType: BeanType = BeanType.NONE

    var coverAdType: ListDataHelper.ListAdType = ListDataHelper.ListAdType.NULL

    //支持特效类型
    var effectCode:String? = ""

    /**
     * Only delegates to ExecItem's default; subclasses can still override it.
     */
    override fun getExecAuthorPhoto(): AuthorBean? {
        return super.getExecAuthorPhoto()
    }
}
