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

/**
 * 小组件接口：分类列表和小组件详情，JSON 提交到 [ApiUrls.getBaseUrl] 下的小组件服务
 */
class WidgetApi {

    fun requestWidgetList(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) =
        post("queryWidgetList", params, callback)

    fun requestWidgetDetail(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) =
        post("queryWidgetDetail", params, callback)

    private fun post(name: String, params: JSONObject?, callback: ApiCallbacks.JsonCallback?) {
        val request = try {
            Request.Builder()
                .url(ApiUrls.getBaseUrl() + PATH_PREFIX + name)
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
        const val PATH_PREFIX = "innovate-wallpaper-service/api/widget/"
        private val JSON = "application/json; charset=utf-8".toMediaType()
        private val main = Handler(Looper.getMainLooper())
        private val client: OkHttpClient by lazy { OkHttpClient() }
    }
}
