package unnamed

/**
 * Holds a single mutable boolean flag.
 */
data class BooleanHolder(
    var enabled: Boolean = false
) {
    override fun toString(): String =
        StringDecoder.decode("") + enabled + ")"
}
