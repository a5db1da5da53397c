/*
 * Posts the weather query's JSON to WEATHER_PATH via EventTracker2.postJson and passes the
 * callback through unchanged.
 */
package unnamed

import org.json.JSONObject

/**
 * 天气接口：按地区和经纬度查询实况与逐日预报，JSON 提交到 [ApiUrls.getBaseUrl] 下
 */
class ApiRequest {

    fun queryWeather(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) =
        EventTracker2.postJson(WEATHER_PATH, params, callback)

    companion object {
        const val WEATHER_PATH = "innovate-wallpaper-service/api/weather/queryWeather"
    }
}
