/*
 * Builds JSON parameter objects and sends named statistics events through EventTracker.bdata.
 * buildParams delegates to EventTracker.buildParams and adds element_id only when it is given. The
 * three report helpers build objects with fixed keys and replace null strings with empty ones.
 */
package unnamed

import org.json.JSONObject

/** Statistics events: list clicks/scrolls and the session's submit, config and upload results, sent through EventTracker. */
object StatReporter {

    @JvmStatic
    fun report(name: String, params: JSONObject) = EventTracker.bdata(name, params)

    @JvmStatic
    fun buildParams(p1: Any? = null, p2: Any? = null, p3: Any? = null, p4: Any? = null, p5: Any? = null,
                    element_id: Int? = null, action: Any? = null, status: Any? = null): JSONObject {
        val json = EventTracker.buildParams(p1, p2, p3, p4, p5, action = action, status = status)
        if (element_id != null) json.put("element_id", element_id)
        return json
    }

    @JvmStatic
    fun reportSubmit(value: String?, success: Boolean) =
        report("stat_submit", JSONObject().put("value", value ?: "").put("success", success))

    @JvmStatic
    fun reportConfig(config: ConfigResponse?, key: String?) =
        report("stat_config", JSONObject().put("key", key ?: "").put("code", config?.code ?: -1)
            .put("status", config?.status ?: "").put("loaded", config?.loaded ?: false))

    @JvmStatic
    fun reportUpload(action: Int, extra: String?, success: Boolean, retry: Boolean) =
        report("stat_upload", JSONObject().put("action", action).put("extra", extra ?: "")
            .put("success", success).put("retry", retry))
}
