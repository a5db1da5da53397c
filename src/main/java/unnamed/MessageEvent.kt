package unnamed

/** Posted when the server switches the ads on ([adEnabled] true) or off. */
class MessageEvent(val adEnabled: Boolean)
