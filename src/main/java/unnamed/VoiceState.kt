package unnamed

/**
 * Voice progress record whose error flag defaults to false; toString joins decoded labels with
 * each field.
 */
data class VoiceState(
    val voiceId: String,
    val progress: Int,
    val error: Boolean = false
) {
    override fun toString(): String =
        StringCodec.decode("") + voiceId + StringCodec.decode("") + progress +
            StringCodec.decode("") + error + ")"
}
