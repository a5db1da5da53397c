package unnamed

import com.dalritro.pipi.wallpaper.base.ABType
import org.json.JSONObject

/** Asks the server for this device's A/B group; answers its code, or -1 when the request failed. */
object AbCodeRequester {
    fun requestCode(callback: Callback4<Any?>) {
        EventTracker2().trackEvent37(JSONObject(), object : ApiCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val code = json?.optInt("code", 0) ?: 0
                ABType.values().forEach { AbTestManager.saveGroup(it, code) }
                callback.call(code)
            }

            override fun onFailure(json: JSONObject?) {
                callback.call(-1)
            }
        })
    }
}
