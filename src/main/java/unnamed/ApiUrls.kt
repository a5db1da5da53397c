package unnamed

object ApiUrls {

    const val querySpecialWallpaperPath = "innovate-wallpaper-service/api/wallpaper/querySpecialWallpaper"

    // A setting (system property) may point the app at another server, e.g. one on this machine
    const val BASE_URL_PROPERTY = "wallpaper.baseUrl"

    fun getBaseUrl(): String {
        System.getProperty(BASE_URL_PROPERTY)?.let { if (it.isNotEmpty()) return it }
        return when (AccountState.getEnvironment()) {
            0 -> "https://testinn-api.service.example/"
            2 -> "https://inn.service.example/"
            else -> "https://inn-api.service.example/"
        }
    }
}
