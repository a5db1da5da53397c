package unnamed

/** Reports each start of the app with its start count. */
object StartupTracker {
    private const val EVENT_STARTUP = "app_startup"

    fun trackStartup() {
        EventTracker.track(EVENT_STARTUP, EventTracker.buildParams(WallpaperAppState.getLaunchCount()))
    }
}
