/*
 * Three avatars keyed by resName; they reuse the mipmaps of CustomAvatarEnum under desktop_audio_
 * keys, so the keys of the two enums never collide.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/**
 * 桌面音频组件的内置头像
 */
enum class DesktopAudioAvatarEnum(val resName: String, val resId: Int) {
    Default("desktop_audio_avatar_default", R.mipmap.img_widget_custom_avatar_default),
    Boy("desktop_audio_avatar_boy", R.mipmap.img_widget_custom_avatar_boy),
    Girl("desktop_audio_avatar_girl", R.mipmap.img_widget_custom_avatar_girl),
}
