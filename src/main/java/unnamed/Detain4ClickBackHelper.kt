package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.elment.RetainVipDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene

/** Back pressed on the open-VIP dialog: once, a retain dialog asks the user to stay; then the dialog closes. */
class Detain4ClickBackHelper(private val activity: Activity) {
    private var retainShown = false

    /** The user went on to pay: a later back press may ask again. */
    fun reset() {
        retainShown = false
    }

    fun checkBack(eventHelper: EventHelper?, callback: (Detain4ClickBackScene) -> Unit) {
        if (retainShown || eventHelper?.isDetain4DetailVip == false || activity.isFinishing) {
            callback(Detain4ClickBackScene.CLOSE)
            return
        }
        retainShown = true
        DialogHelper.Builder(activity)
            .asCustom(RetainVipDialog(activity, object : RetainVipDialog.RetainCallback {
                override fun onConfirm() = callback(Detain4ClickBackScene.CLOSE)
            }))
            .show()
    }
}
