/*
 * Mutable holder for an integer type whose text form puts the number after a decoded prefix.
 */
package unnamed

data class TypeId(var type: Int = 0) {
    override fun toString(): String = StringDecoder.decode("") + type + ")"
}
