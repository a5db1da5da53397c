package unnamed

/** A video wallpaper was set a second time: offer the text-lock guide. */
class RefreshWallpaperEvent
