/*
 * As a data class, equality compares both color and disable.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

/**
 * 颜色选项；disable 为 true 时表示"不设置颜色"（使用样式自带颜色）
 */
data class ColorBean(
    var color: Int,
    var disable: Boolean = false
) {
    /**
     * Both factories return the same enabled bean for the given colour.
     */
    companion object {
        @JvmStatic
        fun create(color: Int) = ColorBean(color)

        @JvmStatic
        fun fromColor(color: Int) = ColorBean(color)
    }
}
