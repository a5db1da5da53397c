package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.SetCallback

/** A play/set event ([n]) of wallpaper [id] was reported: tells whoever waits. */
class PlayEventCallback(private val setCallback: SetCallback?, private val n: Int, private val id: Int) :
    ApiCallbacks.JsonCallback {
    override fun onSuccess(json: JSONObject?) {
        setCallback?.onSuccess(json)
    }

    override fun onFailure(json: JSONObject?) {
        Tag.logTag("play event $n of $id not reported")
        setCallback?.onFailed()
    }
}
