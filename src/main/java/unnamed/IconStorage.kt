package unnamed

import android.content.Context
import java.io.File

/** Where the quick-start widgets keep the app icons they draw (app files dir). */
object IconStorage {

    private const val DIR = "widget_icons"

    fun getIconPath(context: Context, iconName: String): String =
        File(File(context.filesDir, DIR), "$iconName.png").path
}
