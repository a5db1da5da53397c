package unnamed

/** Sends a tracker's events to the server; each event's key is prefixed with the tracker's name. */
abstract class BaseTracker {
    abstract fun getTrackerName(): String

    protected fun toKey(key: String): String {
        val prefix = getTrackerName()
        return if (prefix.isEmpty()) key else prefix + "_" + key
    }

    // plus: a counted event (doTrack), else a plain named event
    protected fun dispatch(builder: ApiCallbacks.EventRequestBuilder, plus: Boolean) {
        if (plus) {
            EventTracker2().doTrack(builder.params, builder.name, builder.callback)
        } else {
            EventTracker2().trackKeyedEvent(builder.params, builder.name, builder.callback)
        }
    }
}
