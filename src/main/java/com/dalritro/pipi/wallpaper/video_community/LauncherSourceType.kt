/*
 * Thirteen string constants, one per resource kind. Being const vals, they are inlined wherever
 * they are read. Each value is the lower-case form of its constant's name.
 */
package com.dalritro.pipi.wallpaper.video_community

/** Kinds of resource a community video links to (VideoConfigBean.sourceType). */
object LauncherSourceType {
    const val STATIC_WALLPAPER = "static_wallpaper"
    const val DYNAMIC_WALLPAPER = "dynamic_wallpaper"
    const val GRAVITY = "gravity"
    const val MAGIC = "magic"
    const val CPI = "cpi"
    const val PET = "pet"
    const val THEME = "theme"
    const val WIDGET = "widget"
    const val CHARGE_ANIM = "charge_anim"
    const val DECORATE = "decorate"
    const val FONT = "font"
    const val TEXT_LOCK = "text_lock"
    const val TRANSPARENT = "transparent"
}
