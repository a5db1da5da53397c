package com.dalritro.pipi.wallpaper.main.give.dialog

/** Where the new-user gift dialog was opened from. */
enum class TriggerSource(val sourceName: String) {
    NewUserHome("new_user_home"),
    FloatView("float_view"),
    FirstSetUpWallpaper("first_set_up_wallpaper")
}
