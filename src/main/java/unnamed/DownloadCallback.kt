package unnamed

/** Result of a download through DownloadHelper: what was fetched, a failure, or the progress. */
interface DownloadCallback<T> {
    fun onSuccess(result: T)

    fun onFailure()

    fun onProgress(current: Int, total: Int) {}
}
