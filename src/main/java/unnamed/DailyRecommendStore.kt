package unnamed

/** Wallpapers of the daily recommendation, fetched by OperationScheduler and shown by the quick-entry widget. */
object DailyRecommendStore {

    private val wallpapers = ArrayList<WallpaperItem>()

    // pictures in the latest recommendation that were not in the one before
    private var unreadCount = 0

    @Synchronized
    fun setWallpapers(list: List<WallpaperItem>) {
        val known = wallpapers.map { it.imgUrl }.toSet()
        unreadCount = list.count { it.imgUrl !in known }
        wallpapers.clear()
        wallpapers.addAll(list)
    }

    @Synchronized
    fun getWallpapers(): ArrayList<WallpaperItem> = ArrayList(wallpapers)

    @Synchronized
    fun getUnreadCount(): Int = unreadCount
}
