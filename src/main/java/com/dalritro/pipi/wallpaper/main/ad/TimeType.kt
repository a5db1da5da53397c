package com.dalritro.pipi.wallpaper.main.ad

/** Times the main page's ad logic stores. */
enum class TimeType {
    adStartTime,
    todayTime;

    fun getTypeName(): String = name
}
