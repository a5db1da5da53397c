package unnamed

/** A wallpaper was set (type 2: a text lock): offer the charge-animation guide. */
class VideoWallpaperEvent(val type: Int = 0)
