package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.IntRange
import androidx.annotation.Keep

/**
 * 空调插件状态
 */
@Keep
data class AirConditionerWidgetState(
    val state: Boolean = true,//开关状态 默认开
    val mode: Int = 1,//空调模式
    val windSpeed: Int = 3,//风速
    @IntRange(from = 16, to = 30)
    val temperature: Int = 26,//温度
    val windDirection: Int = 1,//风向
)
