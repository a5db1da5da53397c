/*
 * Two play-mode constants; by declaration order SINGLE has ordinal 0 and MULTICLASS ordinal 1.
 */
package com.dalritro.pipi.wallpaper.core

/**
 * 视频壁纸的播放模式：单张，或多类壁纸轮换
 */
enum class WallpaperMode {
    SINGLE,
    MULTICLASS
}
