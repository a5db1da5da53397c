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

    private fun post(name: String, params: JSONObject?, callback: ApiCallbacks.JsonCallback?) {
        val request = try {
            Request.Builder()
                .url(ApiUrls.getBaseUrl() + EventTracker2.PATH_PREFIX + name)
                .post((params ?: JSONObject()).toString().toRequestBody(JSON))
                .build()
        } catch (e: IllegalArgumentException) {
            deliver { callback?.onFailure(null) }
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deliver { callback?.onFailure(null) }
            }

            override fun onResponse(call: Call, response: Response) {
                val json = response.use {
                    try {
                        JSONObject(it.body?.string().orEmpty())
                    } catch (e: Exception) {
                        null
                    }
                }
                val ok = response.isSuccessful && json != null
                deliver { if (ok) callback?.onSuccess(json) else callback?.onFailure(json) }
            }
        })
    }

    private fun deliver(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else main.post(block)
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()
        private val main = Handler(Looper.getMainLooper())
        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build()
        }
    }
}
