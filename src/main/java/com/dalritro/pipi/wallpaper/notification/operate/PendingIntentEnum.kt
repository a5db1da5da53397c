package com.dalritro.pipi.wallpaper.notification.operate

/** Buttons of the operate notification, told apart by the id put in their PendingIntent. */
enum class PendingIntentEnum(val id: Int) {
    Sound(1),
    SwitchPreview(2),
    TimeSwitchPreview(3),
    LayoutBackground(4)
}
