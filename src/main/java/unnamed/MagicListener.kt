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
}
