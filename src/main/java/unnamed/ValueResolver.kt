/*
 * Extension point that can attach an extra navigator and value pair to a deserialized function.
 * DEFAULT resolves nothing.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.TypeDeserializer

interface ValueResolver {

    /**
     * Returns extra data for a deserialized function, or null if there is none.
     */
    fun resolve(
        proto: ProtoBuf.Function,
        ownerFunction: FunctionDescriptor,
        typeTable: TypeTableHolder,
        typeDeserializer: TypeDeserializer
    ): Pair<ValueSource.DetailNavigator<*>, Any>?

    companion object {
        // Returns null for every function, so code that uses DEFAULT never sees extra data.
        private val emptyResolver = object : ValueResolver {

            override fun resolve(
                proto: ProtoBuf.Function,
                ownerFunction: FunctionDescriptor,
                typeTable: TypeTableHolder,
                typeDeserializer: TypeDeserializer
            ): Pair<ValueSource.DetailNavigator<*>, Any>? {
                return null
            }
        }

        // Exposed as the interface type, which hides the anonymous object's class.
        val DEFAULT : ValueResolver = emptyResolver
    }
}
