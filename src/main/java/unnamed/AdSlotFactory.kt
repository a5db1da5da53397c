/*
 * Wraps the given list-item container in a new AdSlotState on every call.
 */
package unnamed

import android.view.ViewGroup

/**
 * 由列表项里的容器生成广告位
 */
object AdSlotFactory {
    fun createSlot(container: ViewGroup): AdSlotState = AdSlotState().apply { setContainer(container) }
}
