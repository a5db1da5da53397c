package unnamed

/** A request's body fields, in the order given. */
class RequestParams(vararg pairs: Pair<String, Any?>) : LinkedHashMap<String, Any?>() {
    init {
        putAll(pairs)
    }
}
