package unnamed

/** Something covers the detail page: its video stops. */
class PauseEvent
