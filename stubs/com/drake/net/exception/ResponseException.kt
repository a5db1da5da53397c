// Stand-in for Drake Net's ResponseException: the server said the request failed (its message, and a tag such as the code).
package com.drake.net.exception

import okhttp3.Response

class ResponseException(
    response: Response,
    message: String? = null,
    cause: Throwable? = null,
    var tag: Any? = null
) : HttpResponseException(response, message, cause)
