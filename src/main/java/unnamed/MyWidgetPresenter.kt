/*
 * Posts a widget list query through EventTracker2.postJson and hands the decoded list to the view.
 * attachView must be called before a reply arrives, or the reply is dropped. type, subType, page
 * and pageSize are sent as the strings given.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import org.json.JSONObject

/**
 * Loads the widget styles of one type/sub-type from the server, page by page, for [MyWidgetView].
 */
class MyWidgetPresenter {

    private var view: MyWidgetView? = null

    fun attachView(view: MyWidgetView) {
        this.view = view
    }

    fun loadWidgets(type: String, subType: String, page: String, pageSize: String) {
        val params = JSONObject()
            .put(KEY_TYPE, type).put(KEY_SUB_TYPE, subType)
            .put(KEY_PAGE, page).put(KEY_PAGE_SIZE, pageSize)
        EventTracker2.postJson(WIDGET_LIST_PATH, params, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // optString gives an empty string when data is missing, and Gson turns that into
                // null, which is then shown as an empty list.
                val list: ArrayList<WidgetBean>? = GsonUtils.fromJson(
                    json?.optString(KEY_DATA), GsonUtils.getListType(WidgetBean::class.java)
                )
                view?.showWidgets(list ?: ArrayList())
            }

            override fun onFailure(json: JSONObject?) {
                // A failed request also shows an empty list, so the view sees the same result as a
                // page with no widgets.
                view?.showWidgets(ArrayList())
            }
        })
    }

    companion object {
        const val WIDGET_LIST_PATH = EventTracker2.PATH_PREFIX + "queryWidgetList"
        const val KEY_TYPE = "type"
        const val KEY_SUB_TYPE = "subType"
        const val KEY_PAGE = "pageNo"
        const val KEY_PAGE_SIZE = "pageSize"
        const val KEY_DATA = "data"
    }
}
