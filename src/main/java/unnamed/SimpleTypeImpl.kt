/*
 * Represents a plain type built from a constructor, its argument projections, a nullability flag
 * and a member scope, and refuses to be built around an error scope. Changing nullability or
 * annotations returns this same instance when nothing changes and otherwise wraps it. refine
 * delegates to the supplied factory and keeps this instance when the factory returns null.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

class SimpleTypeImpl (private val constructor: TypeConstructor, private val arguments: List<TypeProjection>, private val markedNullable: Boolean, private val memberScope: MemberScope, private val refinedTypeFactory: (KotlinTypeRefiner)->SimpleType?) : SimpleType() {

    init
    {
        // The check runs during construction, so an error scope raises IllegalStateException
        // before any instance exists.
        if (getMemberScope() is ErrorTypes.ErrorType) {
            throw IllegalStateException("SimpleTypeImpl should not be created for error type: ${getMemberScope()}\n${getConstructor()}")
        }
    }

    override fun getConstructor():TypeConstructor

    {
        return constructor
    }

    override fun getArguments():List<TypeProjection>

    {
        return arguments
    }

    override fun isMarkedNullable():Boolean

    {
        return markedNullable
    }

    override fun getMemberScope():MemberScope

    {
        return memberScope
    }

    override fun getAnnotations(): Annotations {
        // Annotations here are always empty; non-empty ones are carried only by the wrapper that
        // replaceAnnotations creates.
        return Annotations.EMPTY
    }

    override fun makeNullableAsSpecified(newNullability: Boolean): SimpleType {
        if (newNullability == isMarkedNullable()) {
            return this
        }
        return if (newNullability) NullableSimpleType(this) else NotNullSimpleType(this)
    }

    override fun replaceAnnotations(newAnnotations: Annotations): SimpleType {
        return if (newAnnotations.isEmpty()) this else AnnotatedSimpleType(this, newAnnotations)
    }

    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): SimpleType {
        val simpleType: SimpleType? = refinedTypeFactory.invoke(kotlinTypeRefiner)
        return if (simpleType == null) this else simpleType
    }
}
