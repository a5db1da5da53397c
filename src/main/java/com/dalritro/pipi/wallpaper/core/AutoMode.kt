package com.dalritro.pipi.wallpaper.core

/** When a multi-wallpaper set changes to the next wallpaper. */
enum class AutoMode {
    DOUBLE_CLICK,
    ONE_HOUR,
    SIX_HOUR,
    TEN_HOUR
}
