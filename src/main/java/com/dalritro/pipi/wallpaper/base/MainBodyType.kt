package com.dalritro.pipi.wallpaper.base

/** Who publishes the app. */
enum class MainBodyType {
    COMPANY,
    PERSONAL
}
