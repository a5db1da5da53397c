package unnamed

/** Posted on the event bus when a page closes; [fromPage] names it. */
data class PageEvent(val fromPage: String)
