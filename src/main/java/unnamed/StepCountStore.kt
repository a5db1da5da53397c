/*
 * Works out today's step count from a running total stored through SPUtils. onSensorTotal stores
 * each new total and resets the day's base value on a new day. getTodaySteps returns the latest
 * total minus the base.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 今日步数：计步传感器给出开机以来的总步数，记下当天第一次读到的值作为起点
 */
object StepCountStore {

    private const val KEY_DAY = "step_count_day"
    private const val KEY_BASE = "step_count_base"
    private const val KEY_LAST = "step_count_last"

    private fun today() = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    /** 传感器读数（开机以来总步数） */
    fun onSensorTotal(total: Int) {
        val sp = SPUtils.getInstance()
        // The base is also reset when a total falls below it. For example, with a base of 5000, a
        // reading of 120 sets the base to 120, so the day's count starts again from 0.
        if (sp.getString(KEY_DAY) != today() || total < sp.getInt(KEY_BASE, 0)) {
            sp.put(KEY_DAY, today())
            sp.put(KEY_BASE, total)
        }
        sp.put(KEY_LAST, total)
    }

    fun getTodaySteps(): Int {
        val sp = SPUtils.getInstance()
        if (sp.getString(KEY_DAY) != today()) return 0
        // A stored day other than today gives 0, and the difference is clamped so it is never
        // negative.
        return (sp.getInt(KEY_LAST, 0) - sp.getInt(KEY_BASE, 0)).coerceAtLeast(0)
    }
}
