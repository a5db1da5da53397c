/*
 * Posts an empty JSON body to the widget service's voice-list path and passes the parsed list to
 * the attached callback. attach must come before the reply arrives for anyone to hear it, and
 * after release replies are dropped.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioListDto
import org.json.JSONObject

/**
 * 桌面音频组件：从小组件服务取热门音频列表
 */
class VoicePresenter {

    private var callback: VoiceListCallback? = null

    fun attach(callback: VoiceListCallback) {
        this.callback = callback
    }

    fun loadVoices() {
        EventTracker2.postJson(VOICE_LIST_PATH, JSONObject(), object : ApiCallbacks.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                // Every failure reports ERROR_REQUEST (1), whatever the response holds.
                callback?.onVoiceError(ERROR_REQUEST)
            }

            override fun onSuccess(json: JSONObject?) {
                // A null json or a null voiceList gives an empty list, so onVoiceList can be
                // called with zero items.
                val dto = json?.let {
                    GsonUtils.fromJson(it.optString(KEY_DATA), DesktopAudioListDto::class.java)
                }
                callback?.onVoiceList(ArrayList(dto?.voiceList.orEmpty()))
            }
        })
    }

    /** 页面销毁后不再回调 */
    fun release() {
        callback = null
    }

    companion object {
        const val VOICE_LIST_PATH = WidgetApi.PATH_PREFIX + "queryVoiceList"
        const val KEY_DATA = "data"
        const val ERROR_REQUEST = 1
    }
}
