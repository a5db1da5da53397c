package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject

/** Recommendations shown after a wallpaper is set: the tabs, then each tab's wallpapers. */
class RecommendRepository {

    /** Tabs for the set option [optionType]; null when the request fails. */
    fun fetchTabs(optionType: String, callback: (List<SetSuccessRecommendTabBean>?) -> Unit) {
        val params = JSONObject().put("optionType", optionType)
        EventTracker2.postJson(TABS_PATH, params, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                callback(parse(json, SetSuccessRecommendTabBean::class.java))
            }

            override fun onFailure(json: JSONObject?) {
                callback(null)
            }
        })
    }

    /** Wallpapers of tab [source] like the one set ([execId]) in [module]; null when the request fails. */
    fun getRecommendList(execId: String, source: String, module: String, callback: (List<BaseBean>?) -> Unit) {
        val params = JSONObject().put("id", execId).put("tabCode", source).put("module", module)
        EventTracker2.postJson(LIST_PATH, params, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                callback(parse(json, WallPaperBean::class.java))
            }

            override fun onFailure(json: JSONObject?) {
                callback(null)
            }
        })
    }

    private fun <T> parse(json: JSONObject?, type: Class<T>): List<T>? {
        val data = json?.optJSONArray(DATA_KEY) ?: return null
        return GsonUtils.fromJson<List<T>>(data.toString(), GsonUtils.getListType(type))
    }

    companion object {
        private const val TABS_PATH = EventTracker2.PATH_PREFIX + "setSuccessRecommendTabs"
        private const val LIST_PATH = EventTracker2.PATH_PREFIX + "setSuccessRecommendList"
        private const val DATA_KEY = "data"
    }
}
