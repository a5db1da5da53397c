/*
 * Reports a loaded widget list DTO and category page switches.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto

/**
 * 小组件分类列表加载完成、分类页切换
 */
interface WidgetDtoCallback {

    fun onWidgetDtoLoaded(dto: WidgetListDto)

    fun onCategoryPageSelected(position: Int)
}
