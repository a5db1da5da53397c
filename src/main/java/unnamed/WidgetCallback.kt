package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/**
 * 小组件详情页：样式列表、保存/添加结果、解锁后的操作
 */
interface WidgetCallback {

    /** 接口返回的同款小组件样式 */
    fun onAppWidgetsLoaded(appWidgetList: List<WidgetInfoBean>)

    /** 按 id 读到的已保存小组件 */
    fun onWidgetAdded(appWidget: WidgetInfo)

    /** 保存完成，width 为触发来源（0 = 保存到我的组件，1 = 添加到桌面） */
    fun onWidgetResult(appWidget: WidgetInfo, width: Int)

    fun onLoadError(flag: Int)

    /** 解锁完成后执行的操作（0 = 保存，1 = 添加到桌面） */
    fun onProviderAction(action: Int)
}
