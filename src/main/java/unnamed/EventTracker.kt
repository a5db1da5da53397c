package unnamed

import org.json.JSONObject

internal class EventTracker : BaseTracker() {
    private val eventName: String = StringTable.decode("")

    private fun sendEvent(key: String, json: JSONObject?, callback: ApiCallbacks.JsonCallback, plus: Boolean = false) {
        val builder = ApiCallbacks.EventRequestBuilder()
        builder.setName(toKey(key)).setParams(json ?: JSONObject())
        builder.setCallback(callback)
        dispatch(builder, plus)
    }

    override fun getTrackerName(): String = StringTable.decode("")

    fun report(json: JSONObject, callback: ApiCallbacks.JsonCallback) = sendEvent(eventName, json, callback)
}
