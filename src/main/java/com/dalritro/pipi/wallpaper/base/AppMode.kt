package com.dalritro.pipi.wallpaper.base

/** How the app earns: ads (IAA) or purchases (IAP). */
enum class AppMode {
    IAA,
    IAP
}
