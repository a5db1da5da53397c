/*
 * Posts JSON request bodies through EventTracker2.postJson and hands each response to the caller's
 * callback. Each path is PATH_PREFIX plus the operation name, e.g.
 * "innovate-wallpaper-service/api/widget/queryWidgetDetail".
 */
package unnamed

import org.json.JSONObject

/**
 * 小组件接口：分类列表和小组件详情，JSON 提交到 [ApiUrls.getBaseUrl] 下的小组件服务
 */
class WidgetApi {

    fun requestWidgetList(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) =
        post("queryWidgetList", params, callback)

    fun requestWidgetDetail(params: JSONObject?, callback: ApiCallbacks.JsonCallback?) =
        post("queryWidgetDetail", params, callback)

    private fun post(name: String, params: JSONObject?, callback: ApiCallbacks.JsonCallback?) =
        EventTracker2.postJson(PATH_PREFIX + name, params, callback)

    companion object {
        const val PATH_PREFIX = "innovate-wallpaper-service/api/widget/"
    }
}
