package com.dalritro.pipi.wallpaper.base.bean

/** 内容类型 (for the VIP entrance events). */
enum class BeanType {
    NONE,
    WALLPAPER_DYNAMIC,
    WALLPAPER_STATIC,
    THEME;

    /** The content type's code in the server's unlock list. */
    val code: Int get() = ordinal
}
