/*
 * Requests one page of themes for a category code through EventTracker2 and hands the view a
 * ThemeBean list parsed from the answer's data field. A failed request, or data that parses to
 * null, gives the view an empty list instead.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import org.json.JSONObject

/**
 * 主题列表：按分类分页加载
 */
class ThemeListPresenter {

    companion object {
        const val PATH_THEME_LIST = "innovate-wallpaper-service/api/theme/queryThemeList"
        const val KEY_PAGE = "pageNo"
        const val KEY_PAGE_SIZE = "pageSize"
        const val KEY_CODE = "code"
        const val KEY_DATA = "data"
    }

    /**
     * Set by attachView; while it is null, answers are dropped.
     */
    private var view: ThemeListView? = null

    fun attachView(view: ThemeListView): ThemeListPresenter {
        this.view = view
        return this
    }

    fun loadThemeList(page: Int, pageSize: Int, code: String) {
        val body = JSONObject().apply {
            put(KEY_PAGE, page)
            put(KEY_PAGE_SIZE, pageSize)
            put(KEY_CODE, code)
        }
        EventTracker2().doTrack(body, PATH_THEME_LIST, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(result: JSONObject?) {
                // optString gives the data field as text, so Gson parses the nested JSON array
                // again.
                val list: ArrayList<ThemeBean>? = GsonUtils.fromJson(
                    result?.optString(KEY_DATA), GsonUtils.getListType(ThemeBean::class.java)
                )
                view?.execThemeListData(list ?: arrayListOf())
            }

            override fun onFailed(result: JSONObject?) {
                view?.execThemeListData(arrayListOf())
            }
        })
    }
}
