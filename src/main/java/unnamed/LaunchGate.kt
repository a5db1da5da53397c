package unnamed

import com.blankj.utilcode.util.SPUtils
import java.util.Calendar

/** The VIP page at start-up shows once a day: open once it has been shown today. */
object LaunchGate {
    private const val KEY_SHOWN_DAY = "launch_vip_shown_day"

    private fun today(): Int {
        val calendar = Calendar.getInstance()
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR)
    }

    fun isOpen(): Boolean = SPUtils.getInstance().getInt(KEY_SHOWN_DAY, 0) == today()

    fun markDone() {
        SPUtils.getInstance().put(KEY_SHOWN_DAY, today())
    }
}
