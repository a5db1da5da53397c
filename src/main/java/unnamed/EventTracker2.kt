/*
 * Named API calls, each mapped to one POST endpoint whose last path segment is the string given to
 * post, such as requestVip. Each method sends an empty JSON object, the caller's params, or a
 * single "type" field. Every call goes through post, then the companion's postJson, which builds
 * the request, enqueues it on one lazily built client with 15-second timeouts, and hands the
 * outcome to deliver. A call succeeds only when the status is 2xx and the body parses as a
 * JSONObject; otherwise onFailure gets the parsed JSON or null. A null callback makes the call
 * fire-and-forget.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The app's API calls: each POSTs its JSON fields to its path under [ApiUrls.getBaseUrl] and hands the
 * server's JSON answer to the callback on the main thread (a failed call: [ApiCallbacks.JsonCallback.onFailure]).
 */
class EventTracker2 {

    /**
     * This and the other no-argument calls send "{}" as the body.
     */
    fun fetchAdConfig(callback: ApiCallbacks.JsonCallback?) = post("fetchAdConfig", JSONObject(), callback)

    fun fetchPlatformInfo(callback: ApiCallbacks.JsonCallback?) = post("fetchPlatformInfo", JSONObject(), callback)

    fun requestDailyRecommendation(callback: ApiCallbacks.JsonCallback?) = post("requestDailyRecommendation", JSONObject(), callback)

    fun requestHomeInsertTag(callback: ApiCallbacks.JsonCallback?) = post("requestHomeInsertTag", JSONObject(), callback)

    fun requestOrder(callback: ApiCallbacks.JsonCallback?) = post("requestOrder", JSONObject(), callback)

    fun requestUserInfo(callback: ApiCallbacks.JsonCallback?) = post("requestUserInfo", JSONObject(), callback)

    fun requestVip(callback: ApiCallbacks.JsonCallback?) = post("requestVip", JSONObject(), callback)

    /**
     * Each endpoint is the string literal, not the Kotlin method name, so renaming a method leaves
     * its request unchanged.
     */
    fun sendEvent03(callback: ApiCallbacks.JsonCallback?) = post("sendEvent03", JSONObject(), callback)

    fun sendEvent06(callback: ApiCallbacks.JsonCallback?) = post("sendEvent06", JSONObject(), callback)

    fun sendEvent07(callback: ApiCallbacks.JsonCallback?) = post("sendEvent07", JSONObject(), callback)

    fun sendEvent08(callback: ApiCallbacks.JsonCallback?) = post("sendEvent08", JSONObject(), callback)

    fun sendEvent13(callback: ApiCallbacks.JsonCallback?) = post("sendEvent13", JSONObject(), callback)

    fun sendEvent14(callback: ApiCallbacks.JsonCallback?) = post("sendEvent14", JSONObject(), callback)

    fun sendEvent16(callback: ApiCallbacks.JsonCallback?) = post("sendEvent16", JSONObject(), callback)

    fun sendEvent19(callback: ApiCallbacks.JsonCallback?) = post("sendEvent19", JSONObject(), callback)

    fun sendEvent21(callback: ApiCallbacks.JsonCallback?) = post("sendEvent21", JSONObject(), callback)

    fun sendEvent27(callback: ApiCallbacks.JsonCallback?) = post("sendEvent27", JSONObject(), callback)

    /**
     * A null params is sent as "{}". The body is serialized before postJson returns, so later
     * edits to params do not reach the request.
     */
    fun requestBrandNewWallpapers(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("requestBrandNewWallpapers", params, callback)

    fun requestTimeWidgets(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("requestTimeWidgets", params, callback)

    /**
     * The trackEvent family posts the caller's params unchanged, each to its own endpoint.
     */
    fun trackEvent(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent", params, callback)

    fun trackEvent05(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent05", params, callback)

    fun trackEvent06(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent06", params, callback)

    fun trackEvent10(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent10", params, callback)

    fun trackEvent12(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent12", params, callback)

    fun trackEvent13(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent13", params, callback)

    fun trackEvent16(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent16", params, callback)

    fun trackEvent17(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent17", params, callback)

    fun trackEvent19(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent19", params, callback)

    fun trackEvent20(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent20", params, callback)

    fun trackEvent27(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent27", params, callback)

    fun trackEvent28(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent28", params, callback)

    fun trackEvent30(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent30", params, callback)

    fun trackEvent35(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent35", params, callback)

    fun trackEvent36(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent36", params, callback)

    fun trackEvent37(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent37", params, callback)

    fun trackEvent39(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent39", params, callback)

    fun trackEvent40(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent40", params, callback)

    fun trackEvent42(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent42", params, callback)

    fun trackEvent44(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent44", params, callback)

    fun trackEvent45(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent45", params, callback)

    fun trackEvent47(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent47", params, callback)

    fun trackEvent48(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent48", params, callback)

    fun trackEvent50(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent50", params, callback)

    fun trackEvent51(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent51", params, callback)

    fun trackEvent52(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent52", params, callback)

    fun trackEvent53(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent53", params, callback)

    fun trackEvent56(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent56", params, callback)

    fun trackEvent58(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent58", params, callback)

    fun trackEvent59(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent59", params, callback)

    fun trackEvent62(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent62", params, callback)

    fun trackEvent64(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) = post("trackEvent64", params, callback)

    /**
     * Sends one field, for example type 2 gives the body {"type":2}.
     */
    fun reportCount(type: Int, callback: ApiCallbacks.JsonCallback?) =
        post("reportCount", JSONObject().put("type", type), callback)

    /**
     * Same body shape as reportCount, sent to the reportIndex endpoint.
     */
    fun reportIndex(type: Int, callback: ApiCallbacks.JsonCallback?) =
        post("reportIndex", JSONObject().put("type", type), callback)

    /** Reports the event [key] with [params]. */
    fun doTrack(params: JSONObject?, key: String?, callback: ApiCallbacks.JsonCallback?) =
        post("doTrack", (params ?: JSONObject()).put("eventKey", key ?: ""), callback)

    /**
     * Like doTrack, this puts the name into the caller's own JSONObject, because put changes the
     * object and returns it. A null name is sent as "" and a null params is replaced by a new
     * object.
     */
    fun trackKeyedEvent(params: JSONObject?, eventName: String?, callback: ApiCallbacks.JsonCallback?) =
        post("trackKeyedEvent", (params ?: JSONObject()).put("eventName", eventName ?: ""), callback)

    /**
     * Adds the prefix, so "requestVip" becomes "innovate-wallpaper-service/api/app/requestVip"
     * under the base URL. No separator is inserted, so the base is expected to end in "/".
     */
    private fun post(name: String, params: JSONObject?, callback: ApiCallbacks.JsonCallback?) =
        postJson(PATH_PREFIX + name, params, callback)

    companion object {
        // Public, so other code can build paths under the same API root.
        const val PATH_PREFIX = "innovate-wallpaper-service/api/app/"

        /** POSTs [params] as JSON to [path] under [ApiUrls.getBaseUrl]; the JSON answer reaches [callback] on the main thread. */
        @JvmStatic
        fun postJson(path: String, params: JSONObject?, callback: ApiCallbacks.JsonCallback?) {
            // OkHttp's url(String) throws IllegalArgumentException for a malformed address, which
            // is caught here before any network work.
            val request = try {
                Request.Builder()
                    .url(ApiUrls.getBaseUrl() + path)
                    .post((params ?: JSONObject()).toString().toRequestBody(JSON))
                    .build()
            } catch (e: IllegalArgumentException) {
                // Goes through deliver so this early failure follows the main-thread rule. When
                // postJson is called on the main thread, it runs before postJson returns.
                deliver { callback?.onFailure(null) }
                return
            }
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Connection errors and timeouts both reach onFailure with null; the
                    // IOException itself is not passed on.
                    deliver { callback?.onFailure(null) }
                }

                override fun onResponse(call: Call, response: Response) {
                    // use() closes the response after reading. Any parse exception, such as for an
                    // empty body or a JSON array, gives null.
                    val json = response.use {
                        try {
                            JSONObject(it.body?.string().orEmpty())
                        } catch (e: Exception) {
                            null
                        }
                    }
                    // A 500 with a JSON error body calls onFailure with that JSON, and a 200 whose
                    // body is not JSON calls onFailure with null.
                    val ok = response.isSuccessful && json != null
                    deliver { if (ok) callback?.onSuccess(json) else callback?.onFailure(json) }
                }
            })
        }

        private fun deliver(block: () -> Unit) {
            // On the main thread the block runs inline; from OkHttp's threads it is posted to the
            // main looper.
            if (Looper.myLooper() == Looper.getMainLooper()) block() else main.post(block)
        }

        private val JSON = "application/json; charset=utf-8".toMediaType()
        private val main = Handler(Looper.getMainLooper())
        // Built on the first request and then shared through the companion by every instance.
        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build()
        }
    }

    /**
     * Has the same empty-body shape as the other no-argument calls.
     */
    fun requestUnlockList(callback: ApiCallbacks.JsonCallback?) = post("requestUnlockList", JSONObject(), callback)
}
