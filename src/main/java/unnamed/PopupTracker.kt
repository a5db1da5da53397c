package unnamed

import com.lxj.xpopup.core.BasePopupView

/** Keeps count of the app's popups on screen, so ads are not shown over them. */
object PopupTracker {
    private val showing = LinkedHashSet<BasePopupView>()

    @JvmStatic
    fun trackShow(popup: BasePopupView) {
        showing.add(popup)
    }

    @JvmStatic
    fun trackDismiss(popup: BasePopupView) {
        showing.remove(popup)
    }

    @JvmStatic
    fun isPopupShowing(): Boolean = showing.isNotEmpty()

    // An ad was clicked: the popups under it are left behind, stop counting them
    @JvmStatic
    fun track() {
        showing.clear()
    }
}
