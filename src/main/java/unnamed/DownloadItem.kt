package unnamed

/** One file to fetch: where from, where to save it, and the name it gets in the gallery. */
class DownloadItem(
    val downloadUrl: String,
    val targetFilePath: String,
    val fileName: String
)
