package com.dalritro.pipi.wallpaper.base

/** The kinds of set wallpapers the app counts; [typeName] names the counter. */
enum class WallpaperEnumType(val typeName: String) {
    AllWallpaper("all"),
    VideoWallpaper("video"),
    ChargeWallpaper("charge"),
    DecorateWallpaper("decorate"),
    ThemeWallpaper("theme")
}
