package unnamed

import org.json.JSONObject

/** Push requests: the tags the server keeps for this device, and the device's push registration id. */
class ApiService {
    fun fetchPushTags(callback: ApiCallbacks.JsonCallback) {
        EventTracker2().trackKeyedEvent(JSONObject(), EVENT_PUSH_TAGS, callback)
    }

    fun reportRegistrationId(json: JSONObject, callback: ApiCallbacks.JsonCallback) {
        EventTracker2().trackKeyedEvent(json, EVENT_PUSH_REGISTRATION, callback)
    }

    companion object {
        const val EVENT_PUSH_TAGS = "pushTags"
        const val EVENT_PUSH_REGISTRATION = "pushRegistration"
    }
}
