/*
 * Serializes UInt as an inline value over Int. Encoding reinterprets the bits with toInt, so
 * 4294967295u is written as -1.
 */
package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.PublishedApi
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@ExperimentalSerializationApi
@ExperimentalUnsignedTypes
@PublishedApi
internal object UIntSerializer: KSerializer<UInt> {
  override val descriptor: SerialDescriptor =
    newInlinedSerialDescriptor("kotlin.UInt", BuiltinSerializers.serializer(Int.Companion))

  /**
   * toUInt reverses the reinterpretation, so a written -1 reads back as 4294967295u.
   */
  override fun deserialize(decoder: Decoder): UInt = decoder.decodeInline(this.descriptor).decodeInt().toUInt()

  override fun serialize(encoder: Encoder, value: UInt) = encoder.encodeInline(this.descriptor)
    .encodeInt(value.toInt())

}
