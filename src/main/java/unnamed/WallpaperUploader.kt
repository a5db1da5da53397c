/*
 * Uploads a wallpaper file with an HTTP PUT through OkHttp, then posts a JSON record of it through
 * EventTracker2, and reports each outcome to the listener. uploadFile checks its inputs and does
 * the PUT only once per instance. After that, each call goes straight to postParameters.
 * postParameters nests the wallpaper name and a prefixed name inside an object that also carries
 * type. Both flags change inside network callbacks and stay for the life of the instance.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

class WallpaperUploader(
    private val type: Int,
    private val url: String,
    val listener: UploadListener
) {
    /**
     * Set once the PUT gets any HTTP response, error statuses included, so later uploadFile calls
     * skip the upload.
     */
    private var uploaded = false
    /**
     * Set by the post's success callback; once true, postParameters sends nothing and only calls
     * onFinished.
     */
    private var failed = false

    /**
     * Chooses one of two decoded prefixes by whether url contains a decoded marker; postParameters
     * puts the result before the name.
     */
    private fun getUrlPrefix() = if (url.contains(StringDecoder.decode(""))) StringDecoder.decode("") else StringDecoder.decode("")

    fun postParameters(parameters: MakeWallpaperParameters) {
        if (failed) {
            listener.onFinished()
            return
        }

        val adLoadParams = JSONObject()
        adLoadParams.put(StringDecoder.decode(""), parameters.name)
        adLoadParams.put(StringDecoder.decode(""), getUrlPrefix() + parameters.name)

        val params = JSONObject()
        params.put(StringDecoder.decode(""), type)
        params.put(StringDecoder.decode(""), adLoadParams)

        // onError only reports onFailed and leaves both flags alone, so a later call sends the
        // post again.
        EventTracker2().trackEvent39(params, object : ApiCallbacks.JsonCallback {
            override fun onError(result: JSONObject?) {
                Tag.logInfo(StringDecoder.decode(""))
                listener.onFailed()
            }

            override fun onSuccess(result: JSONObject?) {
                failed = true
                Tag.logInfo(StringDecoder.decode(""))
                listener.onFinished()
                // Any type other than 0 or 1 updates no counter; each branch reads its stored int,
                // defaulting to 0, and writes back that value plus one.
                when (type) {
                    0 -> {
                        LocalStore.prefs().put(StringDecoder.decode(""), LocalStore.prefs().getInt(StringDecoder.decode(""), 0) + 1)
                    }

                    1 -> {
                        LocalStore.prefs().put(StringDecoder.decode(""), LocalStore.prefs().getInt(StringDecoder.decode(""), 0) + 1)
                    }
                }
            }
        })
    }

    fun uploadFile(uploadUrl: String?, parameters: MakeWallpaperParameters?) {
        // TextUtils.isEmpty treats null like empty, so a null parameters object also fails here,
        // which the non-null assertions below rely on.
        if (TextUtils.isEmpty(uploadUrl) || TextUtils.isEmpty(parameters?.path)) {
            listener.onFailed()
            return
        }

        if (uploaded) {
            postParameters(parameters!!)
        } else {
            val client = OkHttpClient()
            val request = Request.Builder().url(uploadUrl!!)
                .put(RequestBody.create(url.toMediaTypeOrNull(), File(parameters?.path!!)))
                .build()
            // enqueue runs these callbacks on OkHttp's background threads, so listener methods are
            // called off the caller's thread.
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Tag.logInfo(StringDecoder.decode("") + e.message)
                    listener.onFailed()
                }

                override fun onResponse(call: Call, response: Response) {
                    // string() reads the whole response body and closes it.
                    Tag.logInfo(StringDecoder.decode("") + response.body!!.string())
                    uploaded = true
                    postParameters(parameters!!)
                }
            })
        }
    }
}
