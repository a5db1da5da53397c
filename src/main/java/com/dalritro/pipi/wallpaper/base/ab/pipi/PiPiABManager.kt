/*
 * Caches experiment records in memory by code and checks whether the user's variant equals an
 * expected value. requestAB fills the cache from a JSON list in the EventTracker2 response.
 * verificationAB reads the cache, and on a miss it requests and then checks again. matchesAB only
 * reads the cache and treats a missing record as an empty value, and postAB just refreshes the
 * cache.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import com.blankj.utilcode.util.GsonUtils

import com.dalritro.pipi.wallpaper.base.constants.Tag

import org.json.JSONObject

import unnamed.ApiCallbacks
import unnamed.EventTracker2
import unnamed.StringDecoder

object PiPiABManager {

    /**
     * Keyed by each bean's code, so a later response overwrites an entry with the same code.
     */
    private val abBeans = mutableMapOf<String,PiPiABBean>()

    /**
     * 验证当前实验
     */
    fun verificationAB(enum: PiPiABEnum, abValue: String, listeners: (Boolean) -> Unit) {
        if (abBeans[enum.code] != null) {
            //有缓存，直接使用
            abBeans[enum.code]!!.let {
                if (abValue == it.getAbValue())
                    listeners.invoke(true)
                else
                    listeners.invoke(false)
            }
        } else {
            //如果没有，去请求
            requestAB(enum) {
                if (it) {
                    // Calls itself after a successful request so the comparison runs against the
                    // newly cached bean.
                    verificationAB(enum, abValue, listeners = listeners)
                } else {
                    listeners.invoke(false)
                }
            }
        }

    }

    /**
     * 重新请求AB
     */
    fun requestAB(enum: PiPiABEnum, function: (Boolean) -> Unit) {
        EventTracker2().trackEvent37(JSONObject().put(StringDecoder.decode(""), enum.code), object : ApiCallbacks.JsonCallback {
            override fun onFailure(data: JSONObject?) {
                function.invoke(false)
            }

            override fun onSuccess(response: JSONObject?) {
                var list =
                    GsonUtils.fromJson<ArrayList<PiPiABBean>>(
                        response?.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(PiPiABBean::class.java)
                    )
                list?.forEach {
                    abBeans[it.code] = it
                }
                // Success only means the list was non-empty, not that it held this enum's code.
                if (list != null && list.isNotEmpty()) {
                    function.invoke(true)
                } else {
                    function.invoke(false)
                }
            }
        })
    }

    fun postAB(enum: PiPiABEnum) {
        requestAB(enum){

        }
    }

    /**
     * 检验当前用户实验实验数据
     */
    fun matchesAB(enum: PiPiABEnum, abValue: String): Boolean {
        var flag = ""
        if (abBeans[enum.code] != null) {
            flag = abBeans[enum.code]!!.getAbValue()
        }
        Tag.log("${StringDecoder.decode("")}${enum.code}${StringDecoder.decode("")}${flag}${StringDecoder.decode("")}${abValue}")
        // Example: with no cached bean, flag stays empty, so abValue "B" returns false while an
        // empty abValue returns true.
        return abValue == flag
    }
}
