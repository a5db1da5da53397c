package unnamed

/** One file to fetch: where from and where to. DownloadManager hands it out and runs it. */
open class DownloadTask(var url: String = "", var targetPath: String = "") {
    var tag: Any? = null

    fun url(url: String): DownloadTask {
        this.url = url
        return this
    }

    fun target(path: String): DownloadTask {
        this.targetPath = path
        return this
    }
}
