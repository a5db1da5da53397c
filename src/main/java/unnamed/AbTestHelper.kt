package unnamed

import com.dalritro.pipi.wallpaper.base.ABType

/** Whether this device is in [group] of the A/B test [type] (the groups PayManager reads). */
object AbTestHelper {
    fun isAbEnabled(type: ABType, group: Int): Boolean = AbTestManager.isTestGroup(type, group)
}
