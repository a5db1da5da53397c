/*
 * Three built-in avatars, Default, Boy and Girl, each a string key in resName plus the mipmap
 * resource id that draws it.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/**
 * 智能面板小组件可选的内置头像
 */
enum class CustomAvatarEnum(val resName: String, val resId: Int) {
    Default("custom_avatar_default", R.mipmap.img_widget_custom_avatar_default),
    Boy("custom_avatar_boy", R.mipmap.img_widget_custom_avatar_boy),
    Girl("custom_avatar_girl", R.mipmap.img_widget_custom_avatar_girl),
}
