/*
 * Room entity stored in table DesktopAppWidgetPo, keyed by the desktop appWidgetId. It links that
 * id to a saved widget configuration id and an update time. The id, appWidgetId and widgetUpdateAt
 * properties are read-only aliases of widgetId and updateTime.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 桌面小组件记录：桌面上的 appWidgetId 对应的小组件配置（[WidgetInfo]）
 */
@Entity(tableName = "DesktopAppWidgetPo")
data class WidgetUpdateParams(
    /** 桌面小组件 id（appWidgetId） */
    @PrimaryKey
    @ColumnInfo(name = "id")
    var widgetId: Int,
    /** 小组件配置 id（[WidgetInfo.id]） */
    @ColumnInfo(name = "myWidgetId")
    var infoId: Int,
    var updateTime: Long
) {
    val id: Int
        get() = widgetId

    val appWidgetId: Int
        get() = widgetId

    val widgetUpdateAt: Long
        get() = updateTime
}
