package unnamed

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState

/** A view that shows loading, content or error. */
interface StatefulView {
    fun setViewState(state: ViewState)
}
