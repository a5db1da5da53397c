/*
 * Keeps weather requests keyed by an integer id and refreshes all of them on one shared timer
 * every 30 minutes. queryWeather registers or replaces a request, then either starts the timer
 * (its first tick fires at once) or runs that request directly. A run goes retryRequest, then
 * requestLocation when no location is stored, then fetchWeather, which stores the weather in
 * results and posts the request's callback through HandlerUtils. While a run is in flight its id
 * sits in stoppedIds so timer ticks skip it, and every exit path of a run removes it again.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import androidx.annotation.IntRange
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import unnamed.AppLogger
import unnamed.HandlerUtils
import unnamed.StringDecoder

/**
 * 天气查询管理类
 */
class WeatherQueryManager private constructor() {

    /**
     * The SYNCHRONIZED lazy builds exactly one manager, on first access, even if several threads
     * ask at once.
     */
    companion object InstanceProvider {
        private val instanceHolder = kotlin.lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WeatherQueryManager()
        }
        val instance: WeatherQueryManager
            get() = instanceHolder.value

        @JvmField
        val tag = StringDecoder.decode("")

        /**
         * 60 × 1000 × 30 = 1,800,000 ms, so the timer ticks every 30 minutes.
         */
        const val updateInterval = 60 * 1000L * 30
    }

    private val requests = ConcurrentHashMap<Int, WeatherRequest>()
    /**
     * Holds ids whose run is in progress; refreshRequests skips them so one id never has two
     * overlapping runs from ticks.
     */
    private val stoppedIds = CopyOnWriteArraySet<Int>()
    /**
     * Last successful weather per id, readable via getResult until cancelQuery removes it.
     */
    private val results = ConcurrentHashMap<Int, WeatherFetcher.LocationWeather>()

    /**
     * Non-null exactly while the periodic timer runs; isRunning only checks this.
     */
    private var timer: Timer? = null

    /**
     * A null location means the device location is looked up on every run.
     */
    data class WeatherRequest(
        val requestId: Int,
        var location: LocationBean?,
        val retries: Int = 1,
        val callback: WeatherCallback,
    )

    interface WeatherCallback {
        fun onResult(requestId: Int, weather: WeatherFetcher.LocationWeather)
    }

    fun isRunning() = null != timer

    fun getResult(requestId: Int) = results[requestId]

    fun queryWeather(
        requestId: Int,
        location: LocationBean?,
        @IntRange(from = 1, to = 15) retries: Int = 1,
        callback: WeatherCallback,
    ) {
        val request = requests[requestId]
        if (request != null) {
            // With an unchanged location the stored request, including its callback and retries,
            // is kept as it was.
            if (request.location == location) {
                AppLogger.d(tag, StringDecoder.decode("") + requestId)
            } else {
                val isUseAutoLocation = location == null
                AppLogger.d(
                    tag,
                    "${StringDecoder.decode("")}${requestId}${StringDecoder.decode("")}${isUseAutoLocation}${StringDecoder.decode("")}${retries}${StringDecoder.decode("")}${location}"
                )
                requests.put(requestId, WeatherRequest(requestId, location, retries, callback))
            }
        } else {
            val isUseAutoLocation = location == null
            AppLogger.d(
                tag,
                "${StringDecoder.decode("")}${requestId}${StringDecoder.decode("")}${isUseAutoLocation}${StringDecoder.decode("")}${retries}${StringDecoder.decode("")}${location}"
            )
            requests.put(requestId, WeatherRequest(requestId, location, retries, callback))
        }
        // A fresh timer runs every request immediately because of its zero delay, so only an
        // already running timer needs this id run directly.
        if (requests.isNotEmpty() && !isRunning()) {
            startTimer()
        } else {
            retryRequest(requestId)
        }
    }

    private fun startTimer() {
        // Cancelling the old timer first keeps at most one timer ticking.
        if (isRunning()) stopTimer()

        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    refreshRequests()
                }
            }, 0L, updateInterval)
        }
        AppLogger.d(tag, StringDecoder.decode(""))
    }

    private fun stopTimer() {
        timer?.cancel()
        timer = null
        AppLogger.d(tag, StringDecoder.decode(""))
    }

    private fun refreshRequests() {
        // keys() of a ConcurrentHashMap tolerates requests being added or removed during the loop
        // without throwing.
        requests.keys().iterator().forEach { requestId ->
            if (!stoppedIds.contains(requestId)) {
                // The request may have been cancelled since its key was read, so it is looked up
                // again.
                if (null != requests[requestId]) retryRequest(requestId)
            }
        }
    }

    /**
     * 重新获取天气
     */
    private fun fetchWeather(requestId: Int, location: LocationBean? = null) {
        AppLogger.d(tag, "${StringDecoder.decode("")}${requestId}${StringDecoder.decode("")}")
        val request = requests[requestId]
        if (request == null) {
            unmarkStopped(requestId)
            return
        }

        val weatherFetcher = WeatherFetcher(MainApplication.instance.applicationContext)
        val retries = request.retries
        // Uses the passed location, else the stored one; if both are null it logs, clears the
        // in-flight mark and returns without fetching.
        weatherFetcher.fetchWeather(location ?: (request.location ?: kotlin.run {
            AppLogger.d(
                tag,
                "${StringDecoder.decode("")}${requestId}${StringDecoder.decode("")}"
            )
            unmarkStopped(requestId)
            return
        }), retries) { result ->
            result.getOrNull().let { weather ->
                if (null != weather) {
                    AppLogger.d(
                        tag,
                        "${StringDecoder.decode("")}${requestId}${StringDecoder.decode("")}${weather}"
                    )
                    results[requestId] = weather
                    // The callback is looked up when the post runs, so a cancelled request gets
                    // none and a replaced request notifies its newer callback.
                    HandlerUtils.post {
                        requests[requestId]?.callback?.onResult(requestId, weather)
                    }
                } else {
                    AppLogger.d(
                        tag,
                        "${StringDecoder.decode("")}${request.requestId}${StringDecoder.decode("")}"
                    )
                }
                // Cleared on success and failure alike so the next tick can run this id again.
                unmarkStopped(requestId)
            }
        }
    }

    /**
     * 取消获取天气
     */
    fun cancelQuery(requestId: Int) {
        AppLogger.d(tag, "${StringDecoder.decode("")}${requestId}")
        requests.remove(requestId)
        results.remove(requestId)
        // The timer stops only when the last request is removed.
        if (requests.isEmpty() && isRunning()) {
            stopTimer()
        }
    }

    /**
     * 重新请求
     */
    private fun retryRequest(requestId: Int) {
        AppLogger.d(
            tag,
            StringDecoder.decode("") + requestId + StringDecoder.decode(
                ""
            )
        )
        val request = requests[requestId]
        if (request == null) {
            return
        }
        // Marked before any work starts; requestLocation or fetchWeather clears it on every
        // outcome.
        stoppedIds.add(requestId)
        val location = request.location
        if (location != null) {
            fetchWeather(requestId)
        } else {
            requestLocation(requestId)
        }
    }

    /**
     * 获取位置
     */
    private fun requestLocation(requestId: Int) {
        AppLogger.d(tag, StringDecoder.decode("") + requestId + StringDecoder.decode(""))
        val request = requests[requestId]
        if (request == null) {
            unmarkStopped(requestId)
            return
        }

        val locationFetcher = LocationFetcher(MainApplication.instance.applicationContext)
        // The resolved location goes straight to fetchWeather and is not saved into the request,
        // so the next run looks it up again.
        locationFetcher.requestLocation { result ->
            result.getOrNull().let { location ->
                if (null != location) {
                    AppLogger.d(
                        tag,
                        StringDecoder.decode("") + requestId + StringDecoder.decode("") + location
                    )
                    fetchWeather(requestId, location)
                } else {
                    AppLogger.d(
                        tag,
                        StringDecoder.decode("") + requestId + StringDecoder.decode("")
                    )
                    unmarkStopped(requestId)
                }
            }
        }
    }

    /**
     * Lets timer ticks pick this id up again.
     */
    private fun unmarkStopped(requestId: Int) {
        stoppedIds.remove(requestId)
    }
}
