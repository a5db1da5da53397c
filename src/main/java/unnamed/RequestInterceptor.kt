package unnamed

/** Sees every request before it is sent (adds headers). */
interface RequestInterceptor {
    fun intercept(chain: HttpRequest)
}
