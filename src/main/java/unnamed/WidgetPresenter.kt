/*
 * Loads one widget's detail by its code and reports the outcome to an attached ItemCallback.
 * loadWidget posts {widgetCode: code} through WidgetApi.requestWidgetDetail and parses the
 * response's data field into a WidgetDetailInfoDto with Gson. It then calls onWidgetLoaded, or
 * onLoadFailed with ERROR_REQUEST or ERROR_EMPTY. A result that arrives while no callback is
 * attached is ignored.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetDetailInfoDto
import org.json.JSONObject

/**
 * 超级组件详情：按组件编码取详情，交给 [ItemCallback]
 */
class WidgetPresenter {

    private var callback: ItemCallback? = null

    /**
     * Returns this so attach can be chained before loadWidget. A later attach replaces the earlier
     * callback.
     */
    fun attach(callback: ItemCallback): WidgetPresenter {
        this.callback = callback
        return this
    }

    fun loadWidget(widgetCode: String) {
        val props = JSONObject()
        props.put(KEY_WIDGET_CODE, widgetCode)
        WidgetApi().requestWidgetDetail(props, object : ApiCallbacks.JsonCallback {
            override fun onFailure(response: JSONObject?) {
                callback?.onLoadFailed(ERROR_REQUEST)
            }

            override fun onSuccess(response: JSONObject?) {
                val dto = response?.let {
                    GsonUtils.fromJson(it.optString(KEY_DATA), WidgetDetailInfoDto::class.java)
                }
                // Prefers the entry whose code matches the request, then falls back to the first
                // entry. For a list [B, A], asking for A gives A and asking for C gives B.
                val widget = dto?.widgetInfoList?.firstOrNull { it.widgetCode == widgetCode }
                    ?: dto?.widgetInfoList?.firstOrNull()
                // A null response, a missing DTO or an empty list all end here.
                if (widget == null) {
                    callback?.onLoadFailed(ERROR_EMPTY)
                } else {
                    callback?.onWidgetLoaded(widget)
                }
            }
        })
    }

    companion object {
        const val KEY_WIDGET_CODE = "widgetCode"
        const val KEY_DATA = "data"
        const val ERROR_REQUEST = 1
        const val ERROR_EMPTY = 2
    }
}
