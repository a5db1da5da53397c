/*
 * Two constants with no data, told apart only by name.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_enum

/** 小组件预览所在的页面：编辑详情页，或我的小组件列表 */
enum class WidgetProviderScene {
    WIDGET_DETAIL,
    MY_WIDGET
}
