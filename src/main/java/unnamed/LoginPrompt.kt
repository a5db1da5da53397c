package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog

/** Asks a user who is not signed in to sign in. */
object LoginPrompt {

    @JvmStatic
    fun canShow(): Boolean = !WallpaperAppState.hasCachedProfile()

    @JvmStatic
    fun show(activity: Activity) {
        if (activity.isFinishing) return
        DialogHelper.DialogBuilder(activity)
            .setCancelable(false)
            .asCustom(LoginDialog(activity))
            .show()
    }
}
