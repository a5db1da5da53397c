package unnamed

import org.json.JSONObject

/** Reports a click on a pay screen: who clicked, on which goods, where and what. */
object ClickTracker {

    fun track(userId: String, goodsId: String, page: String, action: String) {
        val params = JSONObject()
            .put("userId", userId)
            .put("goodsId", goodsId)
            .put("page", page)
            .put("action", action)
        EventTracker2.postJson(EventTracker2.PATH_PREFIX + "trackClick", params, null)
    }
}
