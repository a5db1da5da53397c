package unnamed

/** The app's mode as the reports and the detail page see it. */
object AppModeState {

    /** Nature mode is the flag the tabs use for it. */
    fun isNatureMode(): Boolean = WallpaperAppState.isUserLoggedIn()

    fun getUserGroup(): Int = if (isNatureMode()) 1 else 0

    fun getUserLevel(): Int = if (WallpaperAppState.hasAnyVipRight()) 1 else 0
}
