package com.dalritro.pipi.wallpaper.detail

import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.SetCallback

/** The 3D-wallpaper set count was sent: tells whoever waits. */
class SendCountCallback(private val setCallback: SetCallback?) : ApiCallbacks.JsonCallback {
    override fun onSuccess(json: JSONObject?) {
        setCallback?.onSuccess(json)
    }

    override fun onFailure(json: JSONObject?) {
        setCallback?.onFailed()
    }
}
