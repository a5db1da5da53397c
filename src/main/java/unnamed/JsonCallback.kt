package unnamed

/** A request's answer, with onFail for a failed request. */
interface JsonCallback : ApiCallbacks.JsonCallback {
    fun onFail(json: org.json.JSONObject?) {}

    override fun onFailed(json: org.json.JSONObject?) = onFail(json)
}
