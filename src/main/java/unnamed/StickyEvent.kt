package unnamed

/** Sticky EventBus message to MainActivity: action names what happened, type its kind. */
data class StickyEvent(val action: String, val type: Int)
