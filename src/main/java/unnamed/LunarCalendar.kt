/*
 * Converts Gregorian dates to Chinese lunar dates with android.icu ChineseCalendar, and writes
 * lunar months, days and small numbers as Chinese text. solarToLunar and lunarMonthDays shift
 * years by the same offset, so the lunar year one returns can be passed to the other. The name
 * functions index fixed character tables.
 */
package unnamed

import android.icu.util.ChineseCalendar
import android.icu.util.GregorianCalendar

/**
 * 农历：公历日期换算为农历（年、月、日、是否闰月），月/日的中文名称
 */
object LunarCalendar {

    /** ChineseCalendar 的 EXTENDED_YEAR 与公历年份之差 */
    private const val EXTENDED_YEAR_OFFSET = 2637

    private val monthNames = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")

    private val digits = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十")

    /**
     * @return [农历年, 农历月(1..12), 农历日(1..30), 是否闰月(1/0)]
     */
    @JvmStatic
    fun solarToLunar(year: Int, month: Int, day: Int): IntArray {
        // Callers pass months as 1..12; the calendar counts from 0, hence month - 1. The date
        // falls at local midnight.
        val solar = GregorianCalendar(year, month - 1, day)
        val lunar = ChineseCalendar()
        lunar.timeInMillis = solar.timeInMillis
        return intArrayOf(
            lunar.get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET,
            lunar.get(ChineseCalendar.MONTH) + 1,
            lunar.get(ChineseCalendar.DAY_OF_MONTH),
            lunar.get(ChineseCalendar.IS_LEAP_MONTH)
        )
    }

    /** 农历某年某月（非闰月）的天数 */
    @JvmStatic
    fun lunarMonthDays(lunarYear: Int, lunarMonth: Int): Int {
        val lunar = ChineseCalendar()
        // clear() drops the current time, so only the fields set below decide which month is
        // measured.
        lunar.clear()
        lunar.set(ChineseCalendar.EXTENDED_YEAR, lunarYear + EXTENDED_YEAR_OFFSET)
        lunar.set(ChineseCalendar.MONTH, lunarMonth - 1)
        lunar.set(ChineseCalendar.IS_LEAP_MONTH, 0)
        lunar.set(ChineseCalendar.DAY_OF_MONTH, 1)
        return lunar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)
    }

    /** 正月 … 腊月，闰月前加"闰" */
    @JvmStatic
    fun getMonthName(lunarMonth: Int, leap: Boolean): String {
        // Out-of-range months are clamped: 0 gives the first name and 13 the last.
        val name = monthNames[(lunarMonth - 1).coerceIn(0, 11)] + "月"
        return if (leap) "闰$name" else name
    }

    /** 初一 … 三十 */
    @JvmStatic
    fun getDayName(lunarDay: Int): String = when {
        // Examples: 3 gives 初三, 15 gives 十五, 20 gives 二十, 23 gives 廿三, and 30 or more gives 三十.
        lunarDay <= 10 -> "初" + if (lunarDay == 10) "十" else digits[lunarDay]
        lunarDay < 20 -> "十" + digits[lunarDay - 10]
        lunarDay == 20 -> "二十"
        lunarDay < 30 -> "廿" + digits[lunarDay - 20]
        else -> "三十"
    }

    @JvmStatic
    fun lunarDayName(lunarDay: Int): String = getDayName(lunarDay)

    /** 1..31 写成中文数字：一、十、十二、二十一、三十一 */
    @JvmStatic
    fun toChineseNumeral(number: Int): String = when {
        // Negative numbers are clamped to 零. Example: 21 gives 二十一, and 30 gives 三十 with no
        // trailing digit.
        number <= 10 -> digits[number.coerceAtLeast(0)]
        number < 20 -> "十" + digits[number - 10]
        else -> digits[number / 10] + "十" + if (number % 10 == 0) "" else digits[number % 10]
    }

    @JvmStatic
    fun formatNumber(number: Int): String = toChineseNumeral(number)
}
