/*
 * Treats a single JSON primitive as a one-element input: the constructor pushes the primitive tag,
 * the tagged read returns the wrapped value, and every element index is 0.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

internal class JsonPrimitiveEncoder(json: Json, override val value: JsonPrimitive) : JsonTreeEncoder(json, value as JsonElement) {
    init {
        pushTag("primitive")
    }

    override fun decodeTaggedValue(tag: String): JsonElement {
        require(tag === "primitive") { "This input can only handle primitives with 'primitive' tag" }
        return value
    }

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int = 0
}
