package unnamed

/** A search result channel (type 0 wallpapers, 1 live) found something or not. */
class ChannelStateEvent(val type: Int, val enabled: Boolean)
