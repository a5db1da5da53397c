/*
 * Encode and decode Json values through streams. The reified overloads take the serializer for T
 * from serializersModule and call the explicit-serializer functions. Those functions wrap the
 * stream in a writer or reader and run an encoder or decoder in OBJ mode.
 */
package unnamed

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.internal.WriteMode

@ExperimentalSerializationApi
public inline fun <reified T> Json.decodeFromStreamReified(stream: InputStream): T = decodeFromStream(serializersModule.serializerOf(), stream)

@ExperimentalSerializationApi
@Throws(IOException::class)
public inline fun <reified T> Json.encodeToStreamReified(value: T, stream: OutputStream) = encodeToStream(serializersModule.serializerOf(), value, stream)

@ExperimentalSerializationApi
@Throws(IOException::class)
public fun <T> Json.encodeToStream(serializer: SerializationStrategy<T>, value: T, stream: OutputStream) {
    val encoder = StreamWriter(stream)
    try {
        // The cache array has one slot per WriteMode value, and every slot starts as null.
        StreamEncoder(encoder, this, WriteMode.OBJ, arrayOfNulls<EncoderCache>(WriteMode.values().size)).encodeSerializableValue(serializer, value)
    } finally {
        // This runs in finally, so the writer is released even when encoding throws.
        encoder.release()
    }
}

@ExperimentalSerializationApi
public fun <T> Json.decodeFromStream(deserializer: DeserializationStrategy<T>, stream: InputStream): T {
    val reader: StreamReader = StreamReaderImpl(stream)
    val input = StreamDecoder(this, WriteMode.OBJ, reader, deserializer.descriptor)
    val result = input.decodeSerializableValue(deserializer)
    reader.close()
    return result
}
