/*
 * Serializes DoubleArray values on top of PrimitiveArrayCodec: decoding appends each element read
 * from the decoder to a DoubleArrayBuffer, and encoding writes the first size entries by index,
 * with an empty array as the empty value.
 */
package unnamed

import kotlinx.serialization.KSerializer

@PublishedApi
internal object DoubleArraySerializer : PrimitiveArrayCodec<Double, DoubleArray, DoubleArrayBuffer>(Double.Companion.serializer()),
    KSerializer<DoubleArray> {
    override fun DoubleArray.toBuilder(): DoubleArrayBuffer = DoubleArrayBuffer(this)
    override fun readElement(decoder: ElementDecoder, index: Int, builder: DoubleArrayBuffer, checkIndex: Boolean) {
        builder.append(decoder.decodeDoubleElement(descriptor, index))
    }

    override fun DoubleArray.collectionSize(): Int = size
    override fun writeContent(encoder: ElementEncoder, content: DoubleArray, size: Int) {
        // Element i is written at descriptor index i, so indexes run from 0 to size minus 1 in
        // array order.
        for (i in 0 until size) encoder.encodeDoubleElement(descriptor, i, content[i])
    }

    override fun empty(): DoubleArray = DoubleArray(0)
}
