/*
 * Turns OkHttp responses into typed values for Net requests. convert maps a non-2xx status to an
 * exception; for 2xx it reads the body (passed through EncodeUtils.aDe3 outside debug) and the
 * target KType attached to the request. A JSON object with a boolean success flag is unwrapped to
 * its data field, and any other body is decoded whole, both through decodeData and the shared
 * lenient jsonDecoder.
 */
package com.brimelor.wallpaper.networkv2

import androidx.core.text.util.EncodeUtils
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.drake.net.exception.ServerResponseException
import java.io.IOException
import java.lang.reflect.Type
import kotlin.reflect.KType
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import org.json.JSONException
import org.json.JSONObject
import okhttp3.Response
import unnamed.AppSettings
import unnamed.RequestTypeUtils
import unnamed.ResponseConverter

class SerializationConverter(
    success: String = "success",
    code: String = "code",
    message: String = "msg"
) : ResponseConverter {

    /**
     * Name of the boolean flag in a wrapped response; if it is absent or not a boolean, the body
     * is treated as unwrapped.
     */
    val successKey: String = success

    val codeKey: String = code

    val messageKey: String = message

    @Suppress("UNCHECKED_CAST")
    private fun <R : Any?> decodeData (result: String, typeInfo: KType): R? {
        return jsonDecoder.decodeFromString(Json.Default.serializersModule.serializer(typeInfo), result) as R?
    }

    @Throws(IOException::class)
    override fun <R : Any?> convert (succeed: Type, response: Response): R? {
        val code: Int = response.code
        when (code) {
            // Example: 404 throws RequestParamsException, 503 throws ServerResponseException, and
            // 302 or any 1xx falls to ConvertException.
            !in 200..299 -> when (code) {
                !in 400..499 -> when {
                    code >= 500 -> throw ServerResponseException(response, code.toString())
                    else -> throw ConvertException(response, "Http status code not within range")
                }
                else -> throw RequestParamsException(response, code.toString())
            }
            else -> {
                // Outside debug builds the body arrives encoded and is decoded first
                val result: String? = if (AppSettings.isDebug()) response.body?.string() else EncodeUtils.aDe3(response.body?.string())
                // A null body yields null before any type check is made.
                result ?: return null
                val typeInfo: KType? = RequestTypeUtils.getKType(request = response.request)
                typeInfo ?: throw ConvertException(response, "Request does not contain KType")
                try {
                    val jsonObj: JSONObject = JSONObject(result)
                    // getBoolean throws JSONException when the key is missing, so a plain object
                    // without the flag also ends in whole-body decoding below.
                    val success: Boolean = jsonObj.getBoolean(this.successKey)
                    when (success) {
                        true -> when {
                            jsonObj.has("data") -> return decodeData<R>(result = jsonObj.getString("data"), typeInfo = typeInfo)
                            // A successful response without data is accepted only when the
                            // requested type is nullable; it then falls through to return null.
                            !typeInfo.isMarkedNullable -> throw ConvertException(response)
                            else -> Unit
                        }
                        else -> {
                            val msg: String = jsonObj.optString(this.messageKey, NetConfig.app.getString(com.drake.net.R.string.no_error_message))
                            // The HTTP status, always 2xx here, is passed as the code, and the
                            // message falls back to the library's default text.
                            throw ResponseException(response, msg, null, code)
                        }
                    }
                } catch (e: JSONException) {
                    // Not a wrapped JSON object: decode the whole body
                    return decodeData<R>(result = result, typeInfo = typeInfo)
                }
            }
        }

        return null
    }

    companion object {
        /**
         * ignoreUnknownKeys skips extra server fields; coerceInputValues lets null or invalid
         * values fall back to property defaults.
         */
        val jsonDecoder: Json = Json {
            ignoreUnknownKeys = true
            coerceInputValues = true
        }
    }
}
