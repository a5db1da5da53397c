package unnamed

import android.app.Activity
import android.view.View

/** Status bar of notch (刘海) screens on some ROMs: dark or light status bar text. */
object PieZhuaUtil {

    @JvmStatic
    fun setStatusTextColor(activity: Activity, dark: Boolean) {
        val decor = activity.window?.decorView ?: return
        decor.systemUiVisibility = if (dark) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
