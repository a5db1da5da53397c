/*
 * Gathers device and calendar readings for home-screen widgets and sends refresh requests to the
 * eight widget classes. Methods that need a Context read a weakly held application context, set by
 * init or setAppContextRef. While that context is unset or cleared, the battery reading is 0, the
 * storage text is an empty string and scheduleUpdate does nothing. Widget ids are kept as JSON in
 * SPUtils under a decoded key and parsed again on every read of state, so each change reads, edits
 * and rewrites the whole object.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Application
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.text.format.Formatter
import android.widget.RemoteViews

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.executeOnMain
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.TimeZone

import unnamed.LunarCalendar
import unnamed.StringDecoder
import unnamed.WidgetState

object MyAppWidgetHelper {

    private val storageKey: String = StringDecoder.decode("")

    /**
     * Each read returns a new WidgetState, or a default one when nothing is stored, so edits last
     * only once they are written back with put.
     */
    private val state: WidgetState
        get() {
            val string = SPUtils.getInstance().getString(storageKey)
            return if (TextUtils.isEmpty(string)) WidgetState() else GsonUtils.fromJson(string, WidgetState::class.java)
        }

    private var appContextRef: WeakReference<Context>? = null

    val instance: MyAppWidgetHelper
        get() = this

    @get:JvmName("dateTextValue")
    val dateText: String
        get() = getDateText()

    @get:JvmName("daysRemainingInYearValue")
    val daysRemainingInYear: Int
        get() = getDaysRemainingInYear()

    fun init(application: Application) {
        appContextRef = WeakReference(application)
        ensureContext()
    }

    // 仅读取上下文引用，不做其他处理
    fun ensureContext() {
        appContextRef ?: return
    }

    fun setAppContextRef(context: WeakReference<Context>?) {
        appContextRef = context
    }

    fun getAppContextRef(): WeakReference<Context>? {
        return appContextRef
    }

    // ===== WIFI 检测 =====
    fun isWifiEnabled(): Boolean {
        return NetworkUtils.getWifiEnabled()
    }

    // ===== 蓝牙检测 =====
    fun isBluetoothEnabled(): Boolean {
        return BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
    }

    // ===== 日期 + 农历 =====
    fun getDateText(): String {
        val cal = Calendar.getInstance().apply {
            timeZone = TimeZone.getTimeZone(StringDecoder.decode(""))
        }
        // Calendar months count from zero, hence the +1: a January date becomes (year, 1, day).
        val solar = intArrayOf(
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH) + 1,
            cal.get(Calendar.DAY_OF_MONTH)
        )
        val lunar = LunarCalendar.solarToLunar(solar[0], solar[1], solar[2])
        // lunar is read as year, month, day; the result is a decoded prefix followed by the lunar
        // month name and day name.
        return StringDecoder.decode("") +
                LunarCalendar.getMonthName(lunar[1], false) +
                LunarCalendar.getDayName(lunar[2])
    }

    // ===== 获取设备型号 =====
    fun getDeviceModel(): String {
        return DeviceUtils.getModel()
    }

    // ===== 流量检测 =====
    fun isMobileDataAvailable(): Boolean {
        return PhoneUtils.isSimCardReady() && NetworkUtils.getMobileDataEnabled()
    }

    // ===== 剩余天数（农历年）=====
    fun getDaysRemainingInYear(): Int {
        val cal = Calendar.getInstance().apply {
            timeZone = TimeZone.getTimeZone(StringDecoder.decode(""))
        }
        val lunar = LunarCalendar.solarToLunar(
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH) + 1,
            cal.get(Calendar.DAY_OF_MONTH)
        )
        val y = lunar[0]
        val m = lunar[1]
        val d = lunar[2]
        // Days left in the current lunar month plus the length of each later month up to 12. For
        // month 10, day 5 of a 30-day month, this is 25 plus months 11 and 12; for month 12 the
        // loop adds nothing.
        var days = LunarCalendar.lunarMonthDays(y, m) - d
        for (i in m + 1..12) {
            days += LunarCalendar.lunarMonthDays(y, i)
        }
        return days
    }

    // ===== 存储可用空间 =====
    fun getAvailableStorageText(): String? {
        return try {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            // Free bytes are block size times available blocks, formatted as readable text; any
            // exception, including an unset context, yields an empty string.
            Formatter.formatFileSize(appContextRef?.get()!!, blockSize * availableBlocks)
        } catch (e: Exception) {
            ""
        }
    }

    // ===== 存储占用百分比 =====
    fun getStorageUsagePercent(): Int {
        // Used share of total blocks: 1000 total and 250 available give 750 / 1000 * 100 = 75; any
        // exception yields 0.
        return try {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val totalBlocks = stat.blockCountLong
            val availableBlocks = stat.availableBlocksLong
            ((totalBlocks - availableBlocks).toDouble() / totalBlocks * 100).toInt()
        } catch (e: Exception) {
            0
        }
    }

    // ===== 电池百分比 =====
    fun getBatteryPercent(): Int {
        val context = appContextRef?.get() ?: return 0
        // With a null receiver this only returns the current sticky Intent for the filter, if
        // there is one, and leaves nothing registered.
        val intent = context.registerReceiver(null, IntentFilter(StringDecoder.decode("")))
        val level = intent?.getIntExtra(StringDecoder.decode(""), 0) ?: 0
        val scale = intent?.getIntExtra(StringDecoder.decode(""), 100) ?: 100
        // Integer percent: level 45 of scale 100 gives 45, and level 3 of scale 5 gives 60; with
        // no Intent the defaults give 0.
        return (level * 100 / scale)
    }

    fun setClickIntent(context: Context, widgetId: Int, tag: String, requestCode: Int, views: RemoteViews, clickId: Int) {
        val intent = Intent(context, MyLauncherActivity::class.java).apply {
            putExtra(StringDecoder.decode(""), widgetId)
            putExtra(StringDecoder.decode(""), tag)
        }
        // requestCode keeps PendingIntents for the same activity apart, FLAG_UPDATE_CURRENT
        // replaces the extras of a matching one, and FLAG_IMMUTABLE is the mutability flag that
        // Android 12 and later require.
        val pendingIntent = PendingIntent.getActivity(
            context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        views.setOnClickPendingIntent(clickId, pendingIntent)
    }

    // ===== 添加 widgetId =====
    fun addWidgetId(widgetId: Int) {
        // The id must be added to this one read: reading state again before put would return a
        // fresh copy without it.
        val widgetState = state
        widgetState.widgetIds.add(widgetId)
        SPUtils.getInstance().put(storageKey, GsonUtils.toJson(widgetState))
    }

    // ===== 删除 widgetId =====
    fun removeWidgetId(widgetId: Int) {
        val widgetState = state.apply { widgetIds.remove(widgetId) }
        SPUtils.getInstance().put(storageKey, GsonUtils.toJson(widgetState))
    }

    // ===== 全局刷新 =====
    fun scheduleUpdate() {
        executeOnMain {
            // Stops if the context has been cleared; otherwise it logs, then refreshes types 1 to
            // 8 in order.
            val ctx = getAppContextRef()?.get() ?: return@executeOnMain
            Tag.logTag(StringDecoder.decode(""))
            for (i in 1..8) {
                updateWidgetByType(ctx, i)
            }
        }
    }

    fun updateWidgetByType(context: Context, type: Int) {
        // Any type outside 1..8 matches no branch, so nothing is updated.
        when (type) {
            1 -> AppWidget1.updateWidget(context)
            2 -> AppWidget2.updateViews(context)
            3 -> AppWidget3.updateViews(context)
            4 -> AppWidget4.updateViews(context)
            5 -> AppWidget5.update(context)
            6 -> AppWidget6.updateViews(context)
            7 -> AppWidget7.updateWidget(context)
            8 -> AppWidget8.updateWidget(context)
        }
    }

}
