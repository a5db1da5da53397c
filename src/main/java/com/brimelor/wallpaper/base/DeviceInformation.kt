/*
 * Collects device facts from Build, ScreenUtils, Locale and AccountState, reading them again on
 * each call rather than caching them. Many members only call another member, so both Kotlin and
 * Java callers find the name they expect. The only stored state is a fallback device id kept in
 * the default SPUtils preferences.
 */
package com.brimelor.wallpaper.base

import android.os.Build
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import java.util.Locale
import java.util.UUID
import unnamed.AccountState

/** The device facts the app sends with its requests. */
object DeviceInformation {

    /**
     * Preference key for the random id that is generated when AccountState gives no id.
     */
    private const val KEY_DEVICE_ID = "device_information_id"

    /** The Android id, or an id made once for this install when there is none. */
    @JvmStatic
    fun getDeviceId(): String {
        val androidId = AccountState.getDeviceId()
        // A non-empty id from AccountState always wins, even over a random id stored earlier.
        if (!androidId.isNullOrEmpty()) return androidId
        val prefs = SPUtils.getInstance()
        // The lambda runs only when nothing is stored yet, so the random id is made once and then
        // reused.
        return prefs.getString(KEY_DEVICE_ID, "").ifEmpty {
            UUID.randomUUID().toString().also { prefs.put(KEY_DEVICE_ID, it) }
        }
    }

    /**
     * Without this name, the property getter would become getDeviceId() on the JVM and clash with
     * the function above.
     */
    @get:JvmName("deviceIdValue")
    val deviceId: String
        get() = getDeviceId()

    @JvmStatic
    fun getDeviceIdValue(): String = getDeviceId()

    /** Not readable by apps on current Android: empty. */
    val imei: String
        get() = ""

    /**
     * orEmpty turns a null release string into "" so callers always get a non-null String.
     */
    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE.orEmpty()

    @get:JvmName("osVersionValue")
    val osVersion: String
        get() = getOsVersion()

    @JvmStatic
    fun getBrand(): String = Build.BRAND.orEmpty()

    @JvmStatic
    fun brand(): String = getBrand()

    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER.orEmpty()

    @JvmStatic
    fun manufacturer(): String = getManufacturer()

    @JvmStatic
    fun getModel(): String = Build.MODEL.orEmpty()

    /** width x height in pixels. */
    @JvmStatic
    fun resolution(): String = "${ScreenUtils.getScreenWidth()}x${ScreenUtils.getScreenHeight()}"

    @JvmStatic
    fun getScreenInfo(): String = resolution()

    @JvmStatic
    fun language(): String = Locale.getDefault().toLanguageTag()

    @JvmStatic
    fun networkType(): String = AccountState.networkInfo()

    @JvmStatic
    fun getNetworkType(): String = networkType()

    @JvmStatic
    fun getSystemVersion(): String = getOsVersion()

    @JvmStatic
    fun getScreenWidth(): Int = ScreenUtils.getScreenWidth()

    @JvmStatic
    fun getScreenHeight(): Int = ScreenUtils.getScreenHeight()
}
