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
 * 天气接口：按地区和经纬度查询实况与逐日预报，JSON 提交到 [ApiUrls.getBaseUrl] 下
 */
class ApiRequest {

    fun queryWeather(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) {
        val request = try {
            Request.Builder()
                .url(ApiUrls.getBaseUrl() + WEATHER_PATH)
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
        const val WEATHER_PATH = "innovate-wallpaper-service/api/weather/queryWeather"
        private val JSON = "application/json; charset=utf-8".toMediaType()
        private val main = Handler(Looper.getMainLooper())
        private val client: OkHttpClient by lazy { OkHttpClient() }
    }
}
