/*
 * Three selectable dials, each pairing a string key in resName with the mipmap shown for it.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/**
 * iOS 风格面板可选的表盘
 */
enum class AppWatchEnum(val resName: String, val resId: Int) {
    Default("app_watch_default", R.mipmap.img_widget_dial_simple_22_1),
    Boy("app_watch_boy", R.mipmap.img_widget_custom_avatar_boy),
    Girl("app_watch_girl", R.mipmap.img_widget_custom_avatar_girl),
}
