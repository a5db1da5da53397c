package unnamed

/** Posted when the set-success dialog switches the video wallpaper's call voice on or off. */
class WallpaperModeEvent
