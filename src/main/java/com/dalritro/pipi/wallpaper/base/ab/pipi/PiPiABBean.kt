/*
 * Holds one experiment record and reads its variant value out of configData.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import androidx.annotation.Keep

import org.json.JSONObject

import unnamed.StringDecoder

@Keep
class PiPiABBean {
    var id: Int = 0
    var prdSeries: Int = 0
    var status: Int = 0
    var code: String = ""
    var configData: String = ""
    var desc: String = ""
    var prdId: String = ""

    fun getAbValue(): String {
        // Throws JSONException when configData, empty by default, is not valid JSON; a missing key
        // gives an empty string.
        return JSONObject(configData).optString(StringDecoder.decode(""),"")
    }
}
