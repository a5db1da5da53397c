package unnamed

/** How many wallpapers the multi-wallpaper set holds now. */
class WallpaperCountEvent(val count: Int)
