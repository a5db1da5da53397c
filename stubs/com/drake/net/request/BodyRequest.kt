// Stand-in for Drake Net's BodyRequest: a POST whose body is set in the Post { } block.
package com.drake.net.request

import com.drake.net.NetConfig
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import kotlin.reflect.KType

class BodyRequest(path: String, tag: Any?) {
    private val url: String = if (path.startsWith("http://") || path.startsWith("https://")) path else NetConfig.host + path
    private val tagValue: Any? = tag
    private var body: RequestBody = ByteArray(0).toRequestBody(null)

    /** Sends the pairs as a JSON object body. */
    fun 玩想玩想玩玩玩(params: Map<String, *>?) {
        body = JSONObject(params ?: emptyMap<String, Any?>()).toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())
    }

    fun buildRequest(type: KType): Request = Request.Builder()
        .url(url)
        .post(body)
        .tag(KType::class.java, type)
        .apply { if (tagValue != null) tag(Any::class.java, tagValue) }
        .build()
}
