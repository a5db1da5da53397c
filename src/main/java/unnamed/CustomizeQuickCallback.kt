/*
 * Callback told the list position when a quick entry is updated, with its new bean, or removed.
 */
package unnamed

import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean

interface CustomizeQuickCallback {

    fun onQuickUpdated(
        position: Int,
        bean: CustomizeQuickBean
    )

    fun onQuickRemoved(position: Int)
}
