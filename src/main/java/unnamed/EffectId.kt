package unnamed

/**
 * Data class wrapping an effect name; its toString adds a decoded prefix and a closing
 * parenthesis.
 */
data class EffectId(
    val effectName: String
) {
    override fun toString(): String = StringCodec.decode("") + effectName + ")"
}
