/*
 * Wraps a reflected Type and bases equality, hashing and text output on that type alone. The
 * factory in the companion chooses the wrapper subclass from the kind of type.
 */
package unnamed

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

internal abstract class TypeReference2 : TypeAdapterFactory {
    abstract val type: Type

    override fun equals(o: Any?): Boolean {
        // Equality compares only the wrapped type, not the subclass, so two different token kinds
        // holding equal types are equal; hashCode matches this.
        return o is TypeReference2 && type == o.type
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }

    override fun toString(): String {
        return javaClass.name + ": " + type
    }

    companion object {
        // Wraps the reflected type in the matching kind: primitive, array, wildcard or class.
        fun of(type: Type): TypeReference2 {
            // The primitive test runs before the array test. Any type that is not primitive, array
            // or wildcard, such as a ParameterizedType or TypeVariable, becomes a ClassTypeToken.
            return if (type is Class<*> && type.isPrimitive) {
                PrimitiveTypeToken(type)
            } else if (type is GenericArrayType || type is Class<*> && type.isArray) {
                ArrayTypeToken(type)
            } else if (type is WildcardType) {
                WildcardTypeToken(type)
            } else {
                ClassTypeToken(type)
            }
        }
    }
}
