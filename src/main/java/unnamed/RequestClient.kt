package unnamed

import org.json.JSONObject

/**
 * The detail, search and author calls: like EventTracker2, each POSTs its JSON fields to its path under
 * [ApiUrls.getBaseUrl] and hands the JSON answer to the callback on the main thread.
 */
class RequestClient {

    fun trackEvent22(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent22", params, callback)

    fun trackEvent26(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent26", params, callback)

    fun trackEvent31(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent31", params, callback)

    fun sendEvent31(callback: ApiCallbacks.JsonCallback?) = post("sendEvent31", JSONObject(), callback)

    fun reportEvent(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("reportEvent", params, callback)

    fun sendEvent30(callback: ApiCallbacks.JsonCallback?) = post("sendEvent30", JSONObject(), callback)

    fun getAuthorWallpaperCount(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) =
        post("getAuthorWallpaperCount", params, callback)

    fun requestVipBanner(callback: ApiCallbacks.JsonCallback?) = post("requestVipBanner", JSONObject(), callback)

    private fun post(name: String, params: JSONObject?, callback: ApiCallbacks.JsonCallback?) =
        EventTracker2.postJson(EventTracker2.PATH_PREFIX + name, params, callback)
}
