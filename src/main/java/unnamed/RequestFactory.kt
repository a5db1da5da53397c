package unnamed

import okhttp3.Request

/** Builds the plain GET requests of one upload, tagged with the time it was started. */
class RequestFactory(private val tag: String) {
    fun buildRequest(url: String): Request = Request.Builder()
        .url(url)
        .get()
        .tag(String::class.java, tag)
        .build()
}
