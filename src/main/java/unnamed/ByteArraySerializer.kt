/*
 * Serializes ByteArray values for kotlinx.serialization through the PrimitiveArraySerializer base:
 * decoding appends each byte element to a ByteArrayBuilder, which can be seeded from an existing
 * array, and encoding writes bytes as indexed elements.
 */
package unnamed

import kotlinx.serialization.KSerializer

@PublishedApi
internal object ByteArraySerializer : PrimitiveArraySerializer<Byte, ByteArray, ByteArrayBuilder>(Byte.serializer()),
    KSerializer<ByteArray> {
    override fun empty(): ByteArray {
        return ByteArray(0)
    }

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: ByteArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeByteElement(descriptor, index))
    }

    override fun ByteArray.toBuilder(): ByteArrayBuilder {
        return ByteArrayBuilder(this)
    }

    override fun ByteArray.sizeOf(): Int {
        return size
    }

    override fun serialize(encoder: CompositeEncoder, content: ByteArray, size: Int) {
        // Only the first size bytes are written, each at its own element index.
        for (i in 0 until size) {
            encoder.encodeByteElement(descriptor, i, content[i])
        }
    }
}
