package unnamed

/** A page that follows a tag: it re-reads whether the user follows it. */
interface LoadView {
    fun onFollowStateCheck()
}
