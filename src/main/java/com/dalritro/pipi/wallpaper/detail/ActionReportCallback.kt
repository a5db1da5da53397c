package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.ApiCallbacks

/** Answer to an action report ([n] on wallpaper [id]); only logged. */
class ActionReportCallback(private val n: Int, private val id: Int) : ApiCallbacks.JsonCallback {
    override fun onFailure(json: JSONObject?) {
        Tag.logTag("action $n of $id not reported")
    }
}
