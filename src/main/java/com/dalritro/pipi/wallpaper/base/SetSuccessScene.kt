/*
 * Lists each kind of content that can be set, with an int code and a snake_case info string. The
 * codes run from 0 to 12 in declaration order, so each code equals the constant's ordinal.
 */
package com.dalritro.pipi.wallpaper.base

/** What was just set: picks the success dialog, the counters and the report. */
enum class SetSuccessScene(val code: Int, val info: String) {
    DYNAMIC_WALLPAPER(0, "dynamic_wallpaper"),
    STATIC_WALLPAPER(1, "static_wallpaper"),
    CHARGE_ANIM(2, "charge_anim"),
    DECORATE_WALLPAPER(3, "decorate_wallpaper"),
    TEXT_LOCK(4, "text_lock"),
    MULTICLASS_WALLPAPER(5, "multiclass_wallpaper"),
    WALLPAPER_3D(6, "wallpaper_3d"),
    GRAVITY_WALLPAPER(7, "gravity_wallpaper"),
    MAGIC_WALLPAPER(8, "magic_wallpaper"),
    TOUCH_WALLPAPER(9, "touch_wallpaper"),
    TRANSPARENT_WALLPAPER(10, "transparent_wallpaper"),
    COUPING_WALLPAPER(11, "couping_wallpaper"),
    DESKTOP_THEME(12, "desktop_theme")
}
