package unnamed

/** Calls from the video-ringtone web page (KuYinJsInject). */
interface KuYinJsListener {
    fun subscribeResult(result: String)

    fun close()
}
