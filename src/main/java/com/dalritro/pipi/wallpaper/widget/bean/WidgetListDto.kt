/*
 * Categories and their widgets arrive as two separate lists, matched through categoryCode. Either
 * list may be null.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

/**
 * 小组件列表接口数据：分类列表，以及每个分类下的小组件
 */
@Keep
class WidgetListDto {

    var widgetCategoryList: List<CategoryDto>? = null

    var widgetInfoList: List<CategoryWidgetsDto>? = null

    @Keep
    class CategoryDto {
        var categoryCode: String? = null
        var categoryName: String? = null
        /** 1 = 默认选中的分类 */
        var checkStatus: Int = 0
    }

    @Keep
    class CategoryWidgetsDto {
        /**
         * Matches CategoryDto.categoryCode to find this group's category.
         */
        var categoryCode: String? = null
        var widgetList: List<WidgetInfoBean>? = null
    }
}
