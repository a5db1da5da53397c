/*
 * Turns the device's current position into a LocationBean with country, province, city and
 * district text, and delivers a Result to the caller on the main thread. requestLocation checks
 * permissions and picks a provider, then hands a one-shot current-location request to
 * LocationManagerCompat. When the fix arrives, onLocationReceived reverse-geocodes it through
 * reverseGeocode. A shared destroyed flag is set when a FragmentActivity context is destroyed; it
 * stops both new requests and late results from reaching the callback, so each request yields at
 * most one callback.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager

import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean

import java.util.concurrent.Executors

import unnamed.StringDecoder

/**
 * 定位获取器
 * 1. 实时找地点定位
 * 2. 将地址翻译成文字 国家 省 市 区
 */
class LocationFetcher(private val context: Context) {
    /**
     * Obtained once at construction and shared by getProvider and the current-location request.
     */
    private val locationManager =
        context.getSystemService(StringDecoder.decode("")) as LocationManager

    init {
        // Only activity contexts get lifecycle tracking; for any other Context, destroyed stays
        // false and results are always delivered.
        if (context is FragmentActivity) {
            // activity 销毁时，避免callback 继续执行
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    // Read by requestLocation and onLocationReceived; once true it is never reset,
                    // so this instance stops delivering results for good.
                    destroyed = true
                }
            })
        }
    }

    private var destroyed = false

    // --------------------------------------- 定位 -----------------------------------------------

    /**
     * 请求定位，callback 主线程回调
     */
    fun requestLocation(callback: Consumer<Result<LocationBean>>) {
        // A destroyed fetcher returns silently without invoking callback at all.
        if (destroyed) return
        // 检查权限
        if (ContextCompat.checkSelfPermission(
                context,
                StringDecoder.decode("")
            ) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                context,
                StringDecoder.decode("")
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Reached only when both permissions are denied; holding either one of them lets the
            // request continue.
            val result =
                Result.failure<LocationBean>(IllegalStateException(StringDecoder.decode("")))
            ThreadUtils.runOnUiThread {
                callback.accept(result)
            }
            return
        }


        // An empty string from getProvider means neither of the two accepted providers is
        // currently enabled.
        val provider = getProvider()
        // provider 不存在
        if (provider.isEmpty()) {
            val failure =
                Result.failure<LocationBean>(IllegalStateException(StringDecoder.decode("")))
            ThreadUtils.runOnUiThread {
                callback.accept(failure)
            }
            return
        }

        // No cancellation signal is passed, so the request cannot be cancelled from here. The
        // consumer runs on a new single-thread executor, which means onLocationReceived, including
        // the blocking geocode, runs off the main thread.
        LocationManagerCompat.getCurrentLocation(
            locationManager,
            provider,
            null,
            Executors.newSingleThreadExecutor()
        ) { location: Location? -> onLocationReceived(callback, location) }
    }

    // 找 provider
    private fun getProvider(): String {
        // Only enabled providers are listed because of the true argument; the first name is
        // checked before the second, so it wins when both are enabled.
        val providers = locationManager.getProviders(true)
        return if (providers.contains(StringDecoder.decode(""))) {
            StringDecoder.decode("")
        } else if (providers.contains(StringDecoder.decode(""))) {
            StringDecoder.decode("")
        } else {
            ""
        }
    }


    /**
     * 拿到 location 对象，解析并返回
     */
    private fun onLocationReceived(
        callback: Consumer<Result<LocationBean>>,
        location: Location?
    ) {

        // Checked again because the fix arrives asynchronously, and the activity may have been
        // destroyed since requestLocation ran.
        if (destroyed) {
            return
        }

        val result: Result<LocationBean>
        // A null location means the platform could not produce a current fix.
        if (location == null) {
            // 定位失败
            result =
                Result.failure(IllegalStateException(StringDecoder.decode("")))
        } else {
            // 打印定位结果
            Tag.log(StringDecoder.decode("") + location.latitude + StringDecoder.decode("") + location.longitude)
            // 反编译
            val locationBean = reverseGeocode(location)
            result = if (locationBean != null) {
                // 反编译成功
                Result.success(locationBean)
            } else {
                // 反编译失败
                Result.failure(IllegalStateException(StringDecoder.decode("")))
            }
        }
        // 切换到主线程回调
        ThreadUtils.runOnUiThread {
            callback.accept(result)
        }
    }

    // 反编译 定位到文字
    private fun reverseGeocode(location: Location): LocationBean? {
        try {
            // Asks for at most one address; getFromLocation blocks, and this method is reached
            // from the executor thread.
            val list =
                Geocoder(context).getFromLocation(location.latitude, location.longitude, 1)
            if (list.isEmpty()) { // 反编译 拿到结果为空 [android.location.Address]
                return null
            }

            // 拿到地址信息 (精确到区县)
            val addr = list[0]
            // Missing address parts become empty strings, so the bean never holds null text; the
            // trailing 1 is the same for every bean built here.
            val locationBean = LocationBean(
                location.latitude, location.longitude,
                addr.countryName ?: "",
                addr.adminArea ?: "",
                addr.locality ?: "",
                addr.subLocality ?: "",
                1
            )
            Tag.log(StringDecoder.decode("") + locationBean)
            return locationBean
        } catch (e: Exception) { // IOException, IllegalArgumentException
            // Any exception, such as the IOException or IllegalArgumentException noted, is printed
            // and becomes a null return, which onLocationReceived reports as a failure.
            e.printStackTrace()
        }
        return null
    }
}
