package com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces

/** What a view shows while its data loads. */
enum class ViewState {
    LOADING,
    NORMAL,
    ERROR
}
