package unnamed

import android.content.Intent

/** A start from a link into the app (scheme of the app's links), to open the page it names. */
object AppLinkChecker {
    const val SCHEME = "pipiwallpaper"

    fun isAppLink(intent: Intent?): Boolean = intent?.data?.scheme == SCHEME
}
