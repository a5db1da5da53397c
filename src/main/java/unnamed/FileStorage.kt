package unnamed

import android.content.Context
import java.io.File

/** Where a super widget's background picture is downloaded before it is saved to the gallery. */
object FileStorage {

    fun resolvePath(context: Context, name: String): String {
        val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, "super_widget").apply { mkdirs() }
        return File(dir, "$name.jpg").path
    }
}
