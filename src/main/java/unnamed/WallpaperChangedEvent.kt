package unnamed

/**
 * 桌面静态壁纸已换成新的图片
 */
class WallpaperChangedEvent
