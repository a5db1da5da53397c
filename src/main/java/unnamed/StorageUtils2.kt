package unnamed

import android.content.Context
import android.os.StatFs

/** Size of the app's external files volume (falls back to internal files dir). */
object StorageUtils2 {

    private fun statOf(context: Context): StatFs? {
        val dir = context.getExternalFilesDir(null) ?: context.filesDir ?: return null
        return try {
            StatFs(dir.path)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    fun getTotalSpace(context: Context): Long = statOf(context)?.totalBytes ?: 0L

    fun getAvailableSpace(context: Context): Long = statOf(context)?.availableBytes ?: 0L
}
