/*
 * Parses the list of wallpapers held in one string field of a successful JSON response and passes
 * it to the given callback. A null response skips the callback.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.StringDecoder

class WallpaperListJsonCallback2(private val callback: (ArrayList<WallPaperBean>) -> Unit) :
    ApiCallbacks.JsonCallback {

    override fun onSuccess(json: JSONObject?) {
        if (json != null) {
            val data: ArrayList<WallPaperBean> =
                GsonUtils.fromJson(
                    json.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )
            callback.invoke(data)
        }
    }

    /**
     * Failure responses are dropped without calling the callback or reporting anything.
     */
    override fun onFailure(json: JSONObject?) {}
}
