package unnamed

object ApiUrls {

    const val querySpecialWallpaperPath = "innovate-wallpaper-service/api/wallpaper/querySpecialWallpaper"

    /** System property that points the base URL at another server (a local one for runs and tests). */
    const val BASE_URL_PROPERTY = "wallpaper.api.base_url"

    fun getBaseUrl(): String {
        System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotEmpty() }?.let { return it }
        return when (AccountState.getEnvironment()) {
            0 -> "https://testinn-api.service.example/"
            2 -> "https://inn.service.example/"
            else -> "https://inn-api.service.example/"
        }
    }
}
