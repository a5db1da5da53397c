/*
 * Builds a TypeCheckerState from the given flags and services, with defaults for everything except
 * the error-type flag.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypePreparator

object TypeCheckerStates {
    /**
     * The third constructor argument is fixed to true, and callers cannot change it through this
     * factory.
     */
    fun createTypeCheckerState(
        isErrorTypeEqualsToAnything: Boolean,
        isStubTypesEqualToAnything: Boolean = true,
        typeSystemContext: TypeSystemContext = TypeSystemContextImpl,
        kotlinTypePreparator: KotlinTypePreparator = KotlinTypePreparator.Default,
        kotlinTypeRefiner: KotlinTypeRefiner = KotlinTypeRefiner.Default
    ): TypeCheckerState = TypeCheckerState(
        isErrorTypeEqualsToAnything,
        isStubTypesEqualToAnything,
        true,
        typeSystemContext,
        kotlinTypePreparator,
        kotlinTypeRefiner
    )
}
