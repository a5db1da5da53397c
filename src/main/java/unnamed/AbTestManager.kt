package unnamed

import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.ABType

/** The device's group in each A/B test, as the server gave it at start (AbCodeRequester). */
object AbTestManager {
    private const val KEY_PREFIX = "ab_group_"

    fun saveGroup(type: ABType, group: Int) {
        SPUtils.getInstance().put(KEY_PREFIX + type.code, group)
    }

    fun isTestGroup(type: ABType, group: Int): Boolean =
        SPUtils.getInstance().getInt(KEY_PREFIX + type.code, 0) == group
}
