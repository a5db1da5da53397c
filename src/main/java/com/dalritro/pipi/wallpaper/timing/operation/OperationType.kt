package com.dalritro.pipi.wallpaper.timing.operation

/** Operations fetched again on an alarm: id in the broadcast, request code of its PendingIntent, repeat interval. */
enum class OperationType(val id: Int, val requestCode: Int, val interval: Long) {
    brandNewWallpapers(1, 3101, 6 * 60 * 60 * 1000L),
    dailyRecommendation(2, 3102, 24 * 60 * 60 * 1000L),
    timeWidgets(3, 3103, 60 * 60 * 1000L),
    iconTimeWidgets(4, 3104, 60 * 60 * 1000L)
}
