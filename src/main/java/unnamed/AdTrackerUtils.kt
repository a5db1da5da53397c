package unnamed

/** Ad-related analytics of the multi-wallpaper screen, and whether the user has a VIP right that skips ads. */
object AdTrackerUtils {
    private const val AD_EXPOSURE_EVENT = "multiclass_ad_exposure"

    fun hasAnyVipRight(): Boolean = WallpaperAppState.hasAnyVipRight()

    /** Counts [count] plays of a rewarded ad under [name]. */
    fun trackEvent(name: String, count: Int) {
        EventTracker.track(name, EventTracker.buildParams(count))
    }

    fun trackAdExposure() {
        EventTracker.track(AD_EXPOSURE_EVENT, EventTracker.buildParams())
    }
}
