/*
 * Runs TypeChecker.isSubtypeOf on the type's simple form, using a fresh classic checker state and
 * the LowerIfFlexible supertypes policy.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState

/** Classic type subtype checker */
object SimpleTypeChecker {

    fun isValidType(type: KotlinType): Boolean {
        return TypeChecker.isSubtypeOf(
            TypeSystemContextImpl.createClassicTypeCheckerState(false, true),
            type.asSimpleType(),
            TypeCheckerState.SupertypesPolicy.LowerIfFlexible
        )
    }
}
