/*
 * The widget detail flow's callback: implementers receive the loaded bean, a failure code, a
 * matching saved record or an action source.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/**
 * 超级组件详情：详情加载结果、解锁后添加、查到已保存的记录
 */
interface ItemCallback {

    fun onWidgetLoaded(info: WidgetInfoBean)

    fun onLoadFailed(errorCode: Int)

    /** 数据库中与当前组件对应的记录 */
    fun onAddWidget(bean: WidgetInfo)

    /** 解锁完成（参数为触发来源） */
    fun onItemAction(position: Int)
}
