package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene

/** The VIP page's actions: back goes through the retain offer first (as the open-VIP dialog does). */
class GrantPresenter(activity: Activity) {
    private val detainHelper = Detain4ClickBackHelper(activity)

    /** Whether the user has tapped the buy button on this page. */
    var grantClicked = false
        private set

    fun onGrantClick() {
        grantClicked = true
    }

    fun handleDetain(eventHelper: EventHelper?, callback: (Detain4ClickBackScene) -> Unit) =
        detainHelper.checkBack(eventHelper, callback)
}
