package unnamed

/**
 * Answer of the privacy notice (AppSdk.showNotice). Accepted: onFinished() and onLaunch().
 * Refused: onStatus(2) and onDismiss(2). Callers override the pair they need.
 */
interface LauncherCallback {
    fun onStatus(status: Int) {}

    fun onFinished() {}

    fun onLaunch() {}

    fun onDismiss(reason: Int) {}
}
