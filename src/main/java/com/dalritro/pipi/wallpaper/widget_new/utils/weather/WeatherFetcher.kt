/*
 * Queries weather for a LocationBean through ApiRequest and returns, as a Result, the location
 * paired with the parsed WeatherQueryDto. fetchWeather builds a JSON body from the day count and
 * the bean's province, city, district and coordinates. On success, one string field of the
 * response is parsed with Gson; on error, a fixed failure is returned. A destroyed flag, set when
 * a FragmentActivity context is destroyed, suppresses the callback. Unlike LocationFetcher, the
 * callback is invoked directly, with no switch to the UI thread.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context

import androidx.annotation.IntRange
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDto

import org.json.JSONObject

import unnamed.StringDecoder
import unnamed.ApiCallbacks
import unnamed.ApiRequest

class WeatherFetcher(private val context: Context) {
    /**
     * Only becomes true through the lifecycle observer below and is never reset.
     */
    private var destroyed = false

    init {
        if (context is FragmentActivity) {
            // activity 销毁时，避免callback 继续执行
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    destroyed = true
                }
            })
        }
    }

    // ---------------------------------------- 请求 网络 下发天气信息 ---------------------------------------

    /**
     * 通过 location 信息查询天气
     */
    fun fetchWeather(
        bean: LocationBean,
        @IntRange(from = 1, to = 15) day: Int = 1,
        callback: Consumer<Result<LocationWeather>>
    ) {
        // Coordinates are sent as strings while day stays an int; day is not checked at runtime,
        // because @IntRange only annotates the expected 1 to 15 range.
        val body = JSONObject()
        body.put(StringDecoder.decode(""), day)
        body.put(StringDecoder.decode(""), bean.province)
        body.put(StringDecoder.decode(""), bean.city)
        body.put(StringDecoder.decode(""), bean.district)
        body.put(StringDecoder.decode(""), bean.latitude.toString())
        body.put(StringDecoder.decode(""), bean.longitude.toString())

        // 请求天气状况
        ApiRequest().queryWeather(body, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                if (destroyed) { // destroy, 不回调
                    return
                }

                // 解析 json
                var weatherQuery: WeatherQueryDto? = null
                // 解析 json
                if (response != null) {
                    // A missing field gives an empty string, which Gson parses to null, sending
                    // control to the failure branch below.
                    val result = response.optString(StringDecoder.decode(""))
                    weatherQuery =
                        GsonUtils.fromJson(result, WeatherQueryDto::class.java)
                }
                // Covers both a null response and a result Gson could not map, so the caller gets
                // a failure rather than no callback.
                if (weatherQuery == null) {
                    val result =
                        Result.failure<LocationWeather>(IllegalStateException(StringDecoder.decode("")))
                    callback.accept(result)
                    return
                }

                // 封装结果
                val locationWeather =
                    LocationWeather(bean, weatherQuery)
                // The caller's own bean is paired with the weather, so the result shows which
                // place it describes.
                val result = Result.success(locationWeather)
                callback.accept(result)
            }

            override fun onError(response: JSONObject?) {
                // Mirrors the onSuccess check; the error payload is ignored, so every error yields
                // the same failure.
                if (destroyed) return
                val result =
                    Result.failure<LocationWeather>(IllegalStateException(StringDecoder.decode("")))
                callback.accept(result)

            }

        })
    }

    // 查询结果: 定位 + 天气
    data class LocationWeather(
        val location: LocationBean,
        val weatherQuery: WeatherQueryDto
    )

}
