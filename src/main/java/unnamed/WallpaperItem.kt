package unnamed

/** A wallpaper shown as a picture (operation notification, quick-entry widget). */
interface WallpaperItem {
    var imgUrl: String
}
