/*
 * Builds JSON payloads and hands them to EventTracker. report nests an event's fields under a data
 * object, logs the serialized text and sends it with callbacks that ignore both outcomes. copy
 * builds a flat object from optional fields, and trackEvent forwards a name and such an object to
 * EventTracker.track.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

internal object AnalyticsReporter {
    fun report(event: ReportEvent) {
        val root = JSONObject()
        root.put(StringCodec.decode(""), StringCodec.decode(""))

        val data = JSONObject()
        data.put(StringCodec.decode(""), event.itemId)
        data.put(StringCodec.decode(""), event.first)
        data.put(StringCodec.decode(""), event.second)
        data.put(StringCodec.decode(""), event.category)
        data.put(StringCodec.decode(""), event.categoryId)
        // Fields are put as given, and org.json's put removes the key instead of storing a null
        // value.
        data.put(StringCodec.decode(""), event.firstDayFlag)

        root.put(StringCodec.decode(""), data)
        val rootStr: String = root.toString()
        Tag.log(rootStr, StringCodec.decode(""))

        // Each call makes a new EventTracker, and the empty callback bodies mean a failed send is
        // neither retried nor reported.
        EventTracker().report(root, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {}
            override fun onFailure(error: JSONObject?) {}
        })
    }

    // a named event with the fields built by copy()
    fun trackEvent(name: String, params: JSONObject) = EventTracker.track(name, params)

    fun copy(
        mobileType: Any? = null, servType: Any? = null, brand: Any? = null, position: Any? = null,
        category: Any? = null, goodsId: Any? = null, fromPageId: Any? = null, status: Any? = null,
        substatus: Any? = null, duration: Any? = null
    ): JSONObject = JSONObject().apply {
        // Null arguments are skipped, so only supplied fields appear; for example copy(brand = x,
        // status = 2) yields just those two keys.
        arrayOf(
            "mobileType" to mobileType, "servType" to servType, "brand" to brand, "position" to position,
            "category" to category, "goodsId" to goodsId, "fromPageId" to fromPageId, "status" to status,
            "substatus" to substatus, "duration" to duration
        ).forEach { (key, value) -> if (value != null) put(key, value) }
    }
}
