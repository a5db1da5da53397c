/*
 * An event carrying the wallpaper's type, which is 0 when none is given.
 */
package unnamed

/**
 * 设置了一张壁纸：type 为壁纸种类
 */
class WallpaperSetEvent(private val type: Int = 0) {
    fun getType(): Int = type
}
