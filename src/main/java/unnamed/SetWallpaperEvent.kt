package unnamed

/** The multi-wallpaper set was handed to the video wallpaper service; [playing] when it plays now. */
class SetWallpaperEvent(private val playing: Boolean) {
    fun isPlaying(): Boolean = playing
}
