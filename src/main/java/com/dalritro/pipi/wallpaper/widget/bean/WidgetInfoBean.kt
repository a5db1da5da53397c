package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import unnamed.ExecItem
import unnamed.WidgetInfo

/** 小组件 (a widget of the server's lists): what it is, its pictures, its size in cells and its VIP state. */
@Keep
class WidgetInfoBean : Serializable, MultiItemEntity, ExecItem {
    var widgetCode: String? = null
    var widgetName: String? = null
    var widgetThumbUrl: String? = null
    var widgetBackgroundUrl: String? = null
    var widgetCategory: String? = null
    var label: String? = null

    /** Size in desktop cells. */
    var wide: Int = 0
    var height: Int = 0

    /** 0 VIP, 1 needs sign-in, 2 free (as [WidgetInfo.vipStatus]). */
    var vipStatus: Int = 2

    var isSuperWidget: Boolean = false
    var isAirpods: Boolean = false
    var isDesktopIsland: Boolean = false

    /** The widgets a super widget holds. */
    var subWidgets: ArrayList<WidgetInfoBean>? = null

    var type: Int = 0

    override val itemType: Int
        get() = type

    val vipStatusValue: Int
        get() = vipStatus

    override fun getExecId(): String = widgetCode.orEmpty()

    override fun getExecVipFeatures(): Int = vipStatus

    fun toWidgetBean(): WidgetBean = WidgetBean().also {
        it.code = widgetCode.orEmpty()
        it.name = widgetName.orEmpty()
        it.previewUrl = widgetThumbUrl
        it.coverUrl = widgetBackgroundUrl
        it.colNum = wide
        it.rowNum = height
    }

    /** The widget as the app keeps it once placed. */
    fun toMyAppWidgetPo(): WidgetInfo = WidgetInfo(
        code = widgetCode.orEmpty(),
        name = widgetName.orEmpty(),
        category = widgetCategory.orEmpty(),
        vipStatus = vipStatus
    )
}
