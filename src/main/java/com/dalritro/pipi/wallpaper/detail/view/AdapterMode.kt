package com.dalritro.pipi.wallpaper.detail.view

/** How the detail pager shows its items: plain, text-lock preview or decorate. */
enum class AdapterMode {
    COMMON,
    TEXT_LOCK,
    DECORATE
}
