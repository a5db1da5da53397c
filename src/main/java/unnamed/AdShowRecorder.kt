/*
 * Stores ad show and close records in the default SPUtils store: a day stamp with a show count,
 * and the time and id of the last close. The count belongs to the stored day, so reading it on a
 * different day yields 0.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 全屏/插屏/激励广告的展示记录：当天展示次数（超过上限不再自动展示）与最近一次关闭。
 */
object AdShowRecorder {
    /** 每天自动展示的全屏、插屏广告上限 */
    const val DAILY_LIMIT = 30

    private const val KEY_DAY = "ad_show_day"
    private const val KEY_COUNT = "ad_show_count"
    private const val KEY_LAST_CLOSE = "ad_last_close"
    private const val KEY_LAST_CLOSE_ID = "ad_last_close_id"

    /**
     * Formats in the device's default time zone, so the day changes at local midnight. Locale.US
     * keeps the digits ASCII.
     */
    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    /** 今天已展示的次数 */
    @JvmStatic
    fun todayCount(): Int {
        val sp = SPUtils.getInstance()
        return if (sp.getString(KEY_DAY, "") == today()) sp.getInt(KEY_COUNT, 0) else 0
    }

    @JvmStatic
    fun isDailyLimitReached(): Boolean = todayCount() >= DAILY_LIMIT

    @JvmStatic
    fun recordShow(adId: String, controller: AdController) {
        val sp = SPUtils.getInstance()
        // A stale day resets the count: if the stored day isn't today, todayCount gives 0, and
        // this writes 1 along with today's stamp.
        val count = todayCount() + 1
        sp.put(KEY_DAY, today())
        sp.put(KEY_COUNT, count)
        AdLogger.logShow(adId, "show $count today, tag=${controller.tag}")
    }

    @JvmStatic
    fun recordClose(adId: String) {
        val sp = SPUtils.getInstance()
        sp.put(KEY_LAST_CLOSE, System.currentTimeMillis())
        sp.put(KEY_LAST_CLOSE_ID, adId)
    }

    /** 最近一次关闭广告的时间，没有时为 0 */
    @JvmStatic
    fun lastCloseTime(): Long = SPUtils.getInstance().getLong(KEY_LAST_CLOSE, 0L)
}
