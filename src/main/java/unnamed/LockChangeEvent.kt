package unnamed

/** Posted when the text lock's cell words or chosen apps change: shown lock views refresh. */
class LockChangeEvent
