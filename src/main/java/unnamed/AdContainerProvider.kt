package unnamed

import android.view.ViewGroup

/** Wraps a list item's ad frame into the slot an [AdController] shows its ad in. */
object AdContainerProvider {

    @JvmStatic
    fun provideContainer(container: ViewGroup?): AdSlotState =
        AdSlotState().apply { if (container != null) setContainer(container) }
}
