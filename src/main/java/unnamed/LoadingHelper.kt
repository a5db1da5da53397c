package unnamed

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar
import com.blankj.utilcode.util.ActivityUtils

/** A blocking spinner over the top screen while a request runs. */
object LoadingHelper {
    private var dialog: Dialog? = null

    fun show() {
        val activity: Activity = ActivityUtils.getTopActivity() ?: return
        if (activity.isFinishing || dialog?.isShowing == true) return
        dialog = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            setCancelable(false)
            show()
        }
    }

    fun hide() {
        try {
            dialog?.dismiss()
        } catch (e: IllegalArgumentException) {
            // its activity is gone already
        }
        dialog = null
    }
}
