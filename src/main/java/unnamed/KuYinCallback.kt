package unnamed

/** Result of the video-ringtone subscription page (KuYinDialog). */
interface KuYinCallback {
    fun success()

    fun fail()

    fun onKuYinClosed()
}
