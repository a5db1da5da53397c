/*
 * Shows a one-button dialog that explains how the multi-wallpaper set works.
 */
package unnamed

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** How the multi-wallpaper set works, shown from its course entry. */
object CourseGuide {
    private const val TITLE = "Multi-wallpaper"
    private const val MESSAGE = "Add two to ten video wallpapers, pick how they change (double tap or every few hours), then tap Set."

    fun show(activity: Activity) {
        // A finishing activity gets no dialog, since attaching one to a closing window can fail.
        if (activity.isFinishing) return
        // The OK button has a null listener but still dismisses the dialog, because AlertDialog
        // buttons close it by default.
        AlertDialog.Builder(activity)
            .setTitle(TITLE)
            .setMessage(MESSAGE)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
