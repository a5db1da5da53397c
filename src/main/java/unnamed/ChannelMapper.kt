package unnamed

/** Names a numeric channel as the server knows it; a channel that cannot be named is told to the error callback. */
object ChannelMapper {
    private var errorCallback: ErrorCallback? = null

    fun setErrorCallback(callback: ErrorCallback) {
        errorCallback = callback
    }

    fun mapChannel(channel: Int): String {
        if (channel < 0) {
            errorCallback?.onError(channel, "unknown channel $channel")
            return ""
        }
        return channel.toString()
    }
}
