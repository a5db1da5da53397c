/*
 * Keeps four kinds of remotely fetched content (new wallpapers, daily recommendations, time
 * widgets and icon time widgets) cached in memory and repeats each fetch on alarms. Each fetch
 * method sends a request through EventTracker2. Its callback arms an exact alarm through
 * scheduleAlarm, which targets NotificationWidgetsBroadcast, on both success and failure. Parsed
 * Gson results go into the cached fields and then to a store or presenter. lastExecutionTimes
 * records the success time, or 0 after a failure, and shouldSchedule reads it together with the
 * caches so refreshDueOperations can pick which fetches to repeat.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.timing.operation.NotificationWidgetsBroadcast
import com.dalritro.pipi.wallpaper.timing.operation.OperationType
import com.dalritro.pipi.wallpaper.timing.operation.bean.BrandNewWallpapersInfo
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import org.json.JSONObject

object OperationScheduler {

    /**
     * Holds one entry per type: absent before any response, the wall-clock time in milliseconds
     * after a success, or 0 after a failure.
     */
    private val lastExecutionTimes = mutableMapOf<OperationType, Long>()

    private var brandNewWallpapersInfo: BrandNewWallpapersInfo? = null

    private var iconTimeWidgetsInfo: TimeWidgetsInfo? = null

    private var dailyRecommendInfo: BrandNewWallpapersInfo? = null

    private var timeWidgetsInfo: TimeWidgetsInfo? = null

    fun getBrandNewWallpapersInfo(): BrandNewWallpapersInfo? = brandNewWallpapersInfo

    fun setBrandNewWallpapersInfo(brandNewWallpapersInfo: BrandNewWallpapersInfo?) {
        this.brandNewWallpapersInfo = brandNewWallpapersInfo
    }

    fun setTimeWidgetsInfo(timeWidgetsInfo: TimeWidgetsInfo?) {
        this.timeWidgetsInfo = timeWidgetsInfo
    }

    fun setIconTimeWidgetsInfo(iconTimeWidgetsInfo: TimeWidgetsInfo?) {
        this.iconTimeWidgetsInfo = iconTimeWidgetsInfo
    }

    fun fetchDailyRecommendation() {
        EventTracker2().requestDailyRecommendation(object : ApiCallbacks.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                // The time and the next alarm are recorded before parsing, so a payload that
                // parses to null still counts as a success here. shouldSchedule then retries only
                // because dailyRecommendInfo stays null.
                lastExecutionTimes[OperationType.dailyRecommendation] = System.currentTimeMillis()
                scheduleAlarm(OperationType.dailyRecommendation)
                dailyRecommendInfo = data?.optString(StringCodec.decode("SVBGUQ=="))?.let {
                    GsonUtils.fromJson(it, BrandNewWallpapersInfo::class.java)
                }

                val wallpapers = mutableListOf<WallpaperItem>()
                // This return leaves onSuccess without touching DailyRecommendStore when nothing
                // was parsed, so the store keeps its earlier list.
                wallpapers.addAll((dailyRecommendInfo ?: return).wps)
                DailyRecommendStore.setWallpapers(wallpapers)
            }

            override fun onFailure(data: JSONObject?) {
                scheduleAlarm(OperationType.dailyRecommendation)
                // A failure is marked with 0 rather than by removing the entry, because
                // shouldSchedule retries a type whose time is exactly 0 even when its cache is
                // filled.
                lastExecutionTimes[OperationType.dailyRecommendation] = 0L
            }
        })
    }

    fun fetchBrandNewWallpapers() {
        val params = JSONObject().apply {
            put(StringCodec.decode(""), 0)
        }
        EventTracker2().requestBrandNewWallpapers(params, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                lastExecutionTimes[OperationType.brandNewWallpapers] = System.currentTimeMillis()
                scheduleAlarm(OperationType.brandNewWallpapers)
                brandNewWallpapersInfo = data?.optString(StringCodec.decode(""))?.let {
                    GsonUtils.fromJson(it, BrandNewWallpapersInfo::class.java)
                }

                val wps = brandNewWallpapersInfo ?: return
                val list = mutableListOf<WallpaperItem>()
                list.addAll(wps.wps)
                Tag.log(StringCodec.decode(""))
                // A null background URL or color is passed as an empty string, so the presenter
                // never receives null for them.
                WallpaperListPresenter.show(list, wps.bgUrl ?: "", wps.bgColor ?: "")
            }

            override fun onFailure(data: JSONObject?) {
                scheduleAlarm(OperationType.brandNewWallpapers)
                lastExecutionTimes[OperationType.brandNewWallpapers] = 0L
                Tag.log(StringCodec.decode(""))
            }
        })
    }

    fun fetchIconTimeWidgets() {
        val params = JSONObject().apply {
            // The value 2 here and 1 in fetchTimeWidgets are the only difference between the two
            // requestTimeWidgets parameter objects.
            put(StringCodec.decode(""), 2)
        }
        EventTracker2().requestTimeWidgets(params, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                // Unlike the wallpaper paths, the time is stored only after a non-null parse. A
                // null payload therefore leaves the previous time in place.
                scheduleAlarm(OperationType.iconTimeWidgets)
                iconTimeWidgetsInfo = data?.optString(StringCodec.decode("SVBGUQ=="))?.let {
                    GsonUtils.fromJson(it, TimeWidgetsInfo::class.java)
                }

                // The payload is parsed a second time. This return leaves onSuccess, skipping both
                // the time update and IconWidgetsStore when the parse gives null.
                data?.let {
                    val info = GsonUtils.fromJson(
                        it.optString(StringCodec.decode("SVBGUQ==")),
                        TimeWidgetsInfo::class.java
                    ) ?: return
                    lastExecutionTimes[OperationType.iconTimeWidgets] = System.currentTimeMillis()
                    IconWidgetsStore.setInfo(info)
                }
            }

            override fun onFailure(data: JSONObject?) {
                scheduleAlarm(OperationType.iconTimeWidgets)
                lastExecutionTimes[OperationType.iconTimeWidgets] = 0L
            }
        })
    }

    fun fetchTimeWidgets() {
        val params = JSONObject().apply {
            put(StringCodec.decode(""), 1)
        }
        EventTracker2().requestTimeWidgets(params, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                scheduleAlarm(OperationType.timeWidgets)
                timeWidgetsInfo = data?.optString(StringCodec.decode("SVBGUQ=="))?.let {
                    GsonUtils.fromJson(it, TimeWidgetsInfo::class.java)
                }

                // This follows the same order as fetchIconTimeWidgets: the time is written and
                // TimeWidgetsStore is updated only for a non-null parse.
                data?.let {
                    val info = GsonUtils.fromJson(
                        it.optString(StringCodec.decode("SVBGUQ==")),
                        TimeWidgetsInfo::class.java
                    ) ?: return
                    lastExecutionTimes[OperationType.timeWidgets] = System.currentTimeMillis()
                    TimeWidgetsStore.setInfo(info)
                }
            }

            override fun onFailure(data: JSONObject?) {
                scheduleAlarm(OperationType.timeWidgets)
                lastExecutionTimes[OperationType.timeWidgets] = 0L
            }
        })
    }

    /**
     * Each check is independent, so several requests can be in flight at once, and each callback
     * re-arms only its own type's alarm.
     */
    fun refreshDueOperations() {
        if (shouldSchedule(OperationType.brandNewWallpapers)) {
            fetchBrandNewWallpapers()
        }
        if (shouldSchedule(OperationType.timeWidgets)) {
            fetchTimeWidgets()
        }
        if (shouldSchedule(OperationType.iconTimeWidgets)) {
            fetchIconTimeWidgets()
        }
        if (shouldSchedule(OperationType.dailyRecommendation)) {
            fetchDailyRecommendation()
        }
    }

    // Fetch again when nothing was loaded yet or the last request failed (time reset to 0).
    private fun shouldSchedule(type: OperationType): Boolean {
        // While AdConfigManager2 reports its config as loaded, every type answers false, so
        // refreshDueOperations starts no fetch.
        if (AdConfigManager2.isConfigLoaded()) return false

        val lastTime = lastExecutionTimes[type]
        // A missing time alone triggers nothing. For example, with the cache filled, a time of
        // 5000 gives false, 0 gives true, and null gives false.
        return when (type) {
            OperationType.brandNewWallpapers ->
                (brandNewWallpapersInfo == null) || (lastTime != null && lastTime == 0L)
            OperationType.timeWidgets ->
                (timeWidgetsInfo == null) || (lastTime != null && lastTime == 0L)
            OperationType.iconTimeWidgets ->
                (iconTimeWidgetsInfo == null) || (lastTime != null && lastTime == 0L)
            OperationType.dailyRecommendation -> {
                (dailyRecommendInfo == null) || (lastTime != null && lastTime == 0L)
            }
            else -> true
        }
    }

    fun scheduleAlarm(type: OperationType) {
        // The interval is added to wall-clock milliseconds. For example, now 1,000,000 plus an
        // interval of 3,600,000 fires at 4,600,000 under RTC_WAKEUP.
        val triggerTime = System.currentTimeMillis() + type.interval
        val context = AccountState.context
        val alarmManager = context.getSystemService(StringCodec.decode("")) as AlarmManager
        val intent = getPendingIntent(type)
        // Cancelling first drops any alarm already pending for this intent, so only the new
        // trigger time remains for the type.
        alarmManager.cancel(intent)
        // API 23 and up use setExactAndAllowWhileIdle so the alarm can fire in Doze. API 19 to 22
        // use setExact because set is inexact there, and older versions use set.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ->
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP, triggerTime, intent
                )
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ->
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, intent)
            else ->
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, intent)
        }
    }

    private fun getPendingIntent(type: OperationType): PendingIntent {
        val alarmIntent = Intent().apply {
            action = AccountState.context.packageName + StringCodec.decode("")
            putExtra(StringCodec.decode(""), type.id)
            setClass(AccountState.appContext, NotificationWidgetsBroadcast::class.java)
        }
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent with the same requestCode and
        // replaces its extras. That reuse is what lets the cancel in scheduleAlarm reach the
        // previous alarm.
        return PendingIntent.getBroadcast(
            AccountState.appContext, type.requestCode, alarmIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Returns the live map, so writes by callers change what shouldSchedule sees.
     */
    fun getLastExecutionTimes(): MutableMap<OperationType, Long> = lastExecutionTimes

    fun getDailyRecommendInfo(): BrandNewWallpapersInfo? = dailyRecommendInfo

    fun setDailyRecommendInfo(dailyRecommendInfo: BrandNewWallpapersInfo?) {
        this.dailyRecommendInfo = dailyRecommendInfo
    }

}
