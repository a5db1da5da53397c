/*
 * Configures the net layer's OkHttpClient.Builder. The helpers add an optional logging
 * interceptor, set the response converter, and add an interceptor that lets a RequestInterceptor
 * edit each request.
 */
package unnamed

import android.util.Log
import com.drake.net.NetConfig
import okhttp3.OkHttpClient

/** Settings of the net layer's OkHttp client, applied while NetConfig is initialised. */
object NetBuilderHelper {
    private const val TAG = "NetBuilderHelper"

    fun enableDebugMode(builder: OkHttpClient.Builder, enable: Boolean) {
        if (!enable) return
        builder.addInterceptor { chain ->
            val request = chain.request()
            // Logs method, URL and headers, then proceeds; the response is not logged.
            Log.d(TAG, "${request.method} ${request.url} ${request.headers}")
            chain.proceed(request)
        }
    }

    /**
     * Sets the global NetConfig.converter rather than anything on the builder.
     */
    fun setConverter(builder: OkHttpClient.Builder, converter: ResponseConverter) {
        NetConfig.converter = converter
    }

    fun addHeaderInterceptor(builder: OkHttpClient.Builder, interceptor: RequestInterceptor) {
        builder.addInterceptor { chain ->
            val request = HttpRequest(chain.request())
            interceptor.intercept(request)
            chain.proceed(request.build())
        }
    }
}
