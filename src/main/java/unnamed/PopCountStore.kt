/*
 * Keeps a daily popup count per key in SharedPreferences through SPUtils, saved as a JSON
 * DailyPopRecord holding a date string and a count. recordPop raises today's count, or restarts it
 * at 1 when the saved date differs. getPopCount returns the count only when the saved date matches
 * today's, and 0 otherwise. Both methods format today with the same pattern and compare dates as
 * plain strings.
 */
package unnamed

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PopCountStore {
    @JvmField
    val TAG = StringDecoder.decode("")

    /**
     * 弹窗的存储SP_key
     */
    fun getPopCount(key: String): Int {
        val sp = SPUtils.getInstance()
        val daJson = sp.getString(key)
        return if (TextUtils.isEmpty(daJson)) {
            0
        } else {
            val bean = GsonUtils.fromJson(daJson, DailyPopRecord::class.java)

            //判断是否为当天数据

            val simpleDateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
            val dateStr = simpleDateFormat.format(Date())
            Tag.logTag(StringDecoder.decode("")+bean+StringDecoder.decode("")+dateStr)
            // A record saved yesterday with popCount 3 reads as 0 today, but it stays saved until
            // the next recordPop overwrites it.
            return if (bean.date == dateStr) {
                 bean.popCount
            } else {
                 0
            }

        }
    }


    fun recordPop(key: String) {
        val spUtils= SPUtils.getInstance()
        val popStr = spUtils.getString(key)
        val simpleDateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
        val dateStr = simpleDateFormat.format(Date())
        // With nothing saved yet, a new record starts at count 1 for today.
        val dailyPopRecord: DailyPopRecord? = if (TextUtils.isEmpty(popStr)) {
            DailyPopRecord(date = dateStr, popCount = 1)
        } else {
            val popBean: DailyPopRecord? = GsonUtils.fromJson(popStr, DailyPopRecord::class.java)

            popBean?.apply {
                Tag.logTag(StringDecoder.decode("")+popBean+StringDecoder.decode("")+dateStr)
                // On a new day the parsed record is reset in place to today with count 1; a null
                // parse result is replaced by a new record instead.
                if (popBean.date == dateStr) {
                    popCount++
                } else {
                    date = dateStr
                    popCount = 1
                }
            }?:run {
                DailyPopRecord(date = dateStr, popCount = 1)
            }
        }
        val newPopStr= GsonUtils.toJson(dailyPopRecord)
        spUtils.put(key, newPopStr)
    }


    /**
     * 今天弹窗信息
     */
    data class DailyPopRecord(
        var date: String = "",
        var popCount: Int = 0,
    )
}
