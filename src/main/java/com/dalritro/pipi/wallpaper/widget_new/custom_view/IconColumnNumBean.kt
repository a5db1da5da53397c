/*
 * Holds a column count with its bounds; defaults are 4, between 2 and 8.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep

@Keep
data class IconColumnNumBean(
    /*当前设置的列数*/
    var curNum: Int = 4,
    // 最小列数
    var min: Int = 2,
    // 最大列数
    var max: Int = 8,
)
