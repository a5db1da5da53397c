package unnamed

/**
 * Outcome of downloading a wallpaper's materials (gravity layers, landing element group).
 * Callers name the same two outcomes in several ways; each name hands on to the next.
 */
interface MagicListener {
    fun onSuccess(id: Int) {}

    fun onError(code: Int) {}

    fun onFailed(id: Int) = onError(id)

    fun onGroupReady(projectId: Int) = onSuccess(projectId)

    fun onGroupError(projectId: Int) = onFailed(projectId)

    /** A magic wallpaper's materials are on disk: its GL view can be set up, showing element [index] first. */
    fun onGlReadyUi(index: Int) = onSuccess(index)

    /** A magic wallpaper's materials could not be downloaded. */
    fun onMakeFailed(code: Int) = onFailed(code)

    /** A magic wallpaper's materials could not be stored. */
    fun onSaveFailed(code: Int) = onFailed(code)
}
