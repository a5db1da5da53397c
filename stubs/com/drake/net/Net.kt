// Stand-in for Drake Net's Post<T> (coroutine request): runs on the IO dispatcher through NetConfig's OkHttp client and converter.
package com.drake.net

import com.drake.net.request.BodyRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
inline fun <reified M> CoroutineScope.Post(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): Deferred<M> = async(Dispatchers.IO) {
    val type = typeOf<M>()
    val request = BodyRequest(path, tag).apply { block?.invoke(this) }.buildRequest(type)
    val response = NetConfig.okHttpClient.newCall(request).execute()
    response.use { NetConfig.converter.onConvert<M>(type.javaType, it) as M }
}
