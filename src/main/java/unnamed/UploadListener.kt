package unnamed

/** Told how a made wallpaper's upload ended: [onFinished] once it is stored, [onFailed] when it could not be. */
interface UploadListener {
    fun onFinished()

    fun onFailed()
}
