package unnamed

import android.content.Context
import android.net.Uri
import com.blankj.utilcode.util.UriUtils
import java.io.File

object PathHelper {

    /** The file a content or file uri stands for. */
    fun getPath(uri: Uri): String = UriUtils.uri2File(uri)?.absolutePath ?: uri.toString()

    /** A file of the app's own storage named [name]. */
    fun buildPath(context: Context?, name: String): String {
        val dir = context?.filesDir ?: return name
        return File(dir, name).absolutePath
    }
}
