/*
 * Each constant pairs an integer request code with a short string for reporting.
 */
package com.dalritro.pipi.wallpaper.widget

/**
 * 添加小组件请求的来源：请求码随固定到桌面的回调带回，des 用于事件上报
 */
enum class AddWidgetRequestCode(val code: Int, val des: String) {
    PUSH(1, "push"),
    QUICK_ENTRY(2, "quick_entry"),
    WEEK(3, "week"),
    ICON(4, "icon"),
}
