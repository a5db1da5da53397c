package unnamed

import org.json.JSONObject

/** Callbacks of the app's API calls and the event request they travel in. */
object ApiCallbacks {

    /**
     * Answer of an API call: [onSuccess] gets the server's whole JSON answer, [onFailure] the answer of a
     * failed call (null when none came). The other names are the same two ends under the names some callers use.
     */
    interface JsonCallback {
        fun onSuccess(json: JSONObject?) = onResult(json)

        fun onResult(json: JSONObject?) {}

        fun onFailure(json: JSONObject?) = onError(json)

        fun onError(json: JSONObject?) = onFailed(json)

        fun onFailed(json: JSONObject?) {}
    }

    interface ResultListener {
        fun onSuccess(json: JSONObject?)

        fun onFailure(json: JSONObject?) {}
    }

    /** One event to report: its name, its fields and who hears the answer. */
    class EventRequestBuilder {
        var name: String = ""
            private set
        var params: JSONObject = JSONObject()
            private set
        var callback: JsonCallback? = null
            private set

        fun setName(name: String): EventRequestBuilder = apply { this.name = name }

        fun setParams(params: JSONObject): EventRequestBuilder = apply { this.params = params }

        fun setCallback(callback: JsonCallback?): EventRequestBuilder = apply { this.callback = callback }
    }
}
