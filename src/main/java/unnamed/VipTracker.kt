package unnamed

import org.json.JSONObject

/** Reports that a VIP product was shown to the user. */
object VipTracker {
    private const val EVENT_VIP_SHOW = "vip_show"

    fun trackVipShow(userId: Any?, goodsId: Any?, page: String, scene: String) {
        EventTracker.track(
            EVENT_VIP_SHOW,
            JSONObject()
                .put("userId", userId?.toString() ?: "")
                .put("goodsId", goodsId?.toString() ?: "")
                .put("page", page)
                .put("scene", scene)
        )
    }
}
