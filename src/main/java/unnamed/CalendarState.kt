/*
 * Process-wide holder of one Calendar, captured at the last update call, and every date getter
 * reads that snapshot. Callers must call update before reading if they want the current time.
 * Battery and memory percentages are computed fresh on each call.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import java.util.Calendar
import java.util.Locale

/**
 * 当前时间的各部分（两位数文本）、星期序号、电量和内存占用，供时钟日历类小组件显示
 */
object CalendarState {

    /**
     * Set when the object loads, and replaced only by update or refresh.
     */
    private var calendar: Calendar = Calendar.getInstance()

    /** 取当前时间 */
    fun update() {
        calendar = Calendar.getInstance()
    }

    fun refresh() = update()

    fun getYear(): String = calendar.get(Calendar.YEAR).toString()

    fun getMonth(): String = twoDigits(calendar.get(Calendar.MONTH) + 1)

    fun getDay(): String = twoDigits(calendar.get(Calendar.DAY_OF_MONTH))

    fun getHour(): String = twoDigits(calendar.get(Calendar.HOUR_OF_DAY))

    fun getMinute(): String = twoDigits(calendar.get(Calendar.MINUTE))

    fun getSecond(): String = twoDigits(calendar.get(Calendar.SECOND))

    fun getDayText(): String = getDay()

    fun dayText(): String = getDay()

    fun month(): Int = calendar.get(Calendar.MONTH) + 1

    fun dayOfMonth(): Int = calendar.get(Calendar.DAY_OF_MONTH)

    /** 0 = 星期一 … 6 = 星期日 */
    fun getWeekIndex(): Int = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7

    /** 电量百分比 */
    fun batteryLevel(context: Context): Int {
        // Registering a null receiver for the sticky battery intent just returns the last
        // broadcast, and a null result gives 0.
        val intent: Intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            ?: return 0
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        // Scaled to a percentage, so level 45 on scale 50 gives 90. A zero scale returns 0 instead
        // of dividing.
        return if (scale > 0) level * 100 / scale else 0
    }

    /** 内存占用百分比 */
    fun memoryUsage(): Int {
        val context = com.blankj.utilcode.util.Utils.getApp()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val info = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(info)
        if (info.totalMem <= 0) return 0
        // Used memory is total minus available, so 8 GB total with 2 GB available gives 75.
        return ((info.totalMem - info.availMem) * 100 / info.totalMem).toInt()
    }

    /**
     * Locale.US keeps ASCII digits whatever the device locale is, so 5 becomes 05.
     */
    private fun twoDigits(value: Int) = String.format(Locale.US, "%02d", value)
}
