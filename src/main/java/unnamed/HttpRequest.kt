package unnamed

import okhttp3.Request

/** A request on its way out, to which interceptors add headers. */
class HttpRequest(request: Request) {
    private val builder: Request.Builder = request.newBuilder()

    fun addHeader(name: String, value: String) {
        builder.header(name, value)
    }

    fun build(): Request = builder.build()
}
