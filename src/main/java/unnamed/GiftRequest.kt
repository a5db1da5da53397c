/*
 * Sends the new-user gift requests as keyed events through a new EventTracker2 each time,
 * forwarding the JSON answer to the caller's ResultListener.
 */
package unnamed

import org.json.JSONObject

/** Requests of the new-user gift: the users who got it lately, and the gift task's progress. */
class GiftRequest {
    fun requestGiftUserInfo(listener: ApiCallbacks.ResultListener) {
        // The gift users request carries no parameters, only its event key.
        EventTracker2().trackKeyedEvent(JSONObject(), EVENT_GIFT_USERS, listener.asJsonCallback())
    }

    fun requestGiftTask(params: JSONObject, listener: ApiCallbacks.ResultListener) {
        EventTracker2().trackKeyedEvent(params, EVENT_GIFT_TASK, listener.asJsonCallback())
    }

    /**
     * Adapts the listener to ApiCallbacks.JsonCallback, passing success and failure JSON through
     * unchanged.
     */
    private fun ApiCallbacks.ResultListener.asJsonCallback() = object : ApiCallbacks.JsonCallback {
        override fun onSuccess(json: JSONObject?) = this@asJsonCallback.onSuccess(json)

        override fun onFailure(json: JSONObject?) = this@asJsonCallback.onFailure(json)
    }

    companion object {
        private const val EVENT_GIFT_USERS = "newUserGiftUsers"
        private const val EVENT_GIFT_TASK = "newUserGiftTask"
    }
}
