package unnamed

import android.content.Context
import java.io.File

/** Where the desktop-audio widget keeps downloaded voices and their icons. */
object DownloadPaths {

    private fun dir(context: Context): File =
        File(context.getExternalFilesDir(null) ?: context.filesDir, "desktop_audio").apply { mkdirs() }

    fun voiceFilePath(context: Context, voiceId: String): String = File(dir(context), "$voiceId.mp3").path

    fun iconFilePath(context: Context, voiceId: String): String = File(dir(context), "$voiceId.png").path
}
