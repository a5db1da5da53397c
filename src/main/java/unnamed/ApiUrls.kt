package unnamed

object ApiUrls {

    const val querySpecialWallpaperPath = "innovate-wallpaper-service/api/wallpaper/querySpecialWallpaper"

    fun getBaseUrl(): String {
        return when (AccountState.getEnvironment()) {
            0 -> "https://testinn-api.service.example/"
            2 -> "https://inn.service.example/"
            else -> "https://inn-api.service.example/"
        }
    }
}
