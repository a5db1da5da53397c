/*
 * Forwards every member-scope query to a worker scope that subclasses supply, so a subclass
 * overrides only the lookups it wants to change. Chains of such scopes can be unwrapped to the
 * innermost non-delegating one.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

abstract class DelegatingMemberScope : MemberScope {
    /**
     * Read on every call rather than cached here, so it must be ready before the first query
     * reaches this scope.
     */
    abstract val workerScope: MemberScope

    override val functionNames: Set<Name>
        get() = workerScope.functionNames


    override fun getContributedClassifier(name: Name, location: LocationHolder): ClassifierDescriptor? {
        return workerScope.getContributedClassifier(name, location)
    }


    override fun getVariableNames() = workerScope.getVariableNames()

    override fun recordLookup(name: Name, location: LocationHolder) {
        this.workerScope.recordLookup(name, location);
    }

    override fun getContributedVariables(
            name: Name,
            location: LocationHolder): Collection<PropertyDescriptor> {
        return workerScope.getContributedVariables(name, location)
    }

    /**
     * Recurses through nested delegating scopes: if A wraps B and B wraps C, with C not
     * delegating, A.getActualScope() returns C.
     */
    fun getActualScope(): MemberScope {
        return if (workerScope is DelegatingMemberScope) {
            (workerScope as DelegatingMemberScope).getActualScope()
        } else {
            workerScope
        }
    }

    override fun getContributedDescriptors(kindFilter: DescriptorKindFilter, nameFilter: (Name) -> Boolean): Collection<TargetProvider> {
        return workerScope.getContributedDescriptors(kindFilter, nameFilter)
    }

    override fun getClassifierNames(): Set<Name>? {
        return workerScope.getClassifierNames()
    }


    override fun getContributedFunctions(name: Name, location: LocationHolder): Collection<SimpleFunctionDescriptor> {
        return workerScope.getContributedFunctions(name, location)
    }
}
