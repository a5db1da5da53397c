/*
 * A MemberScope2 that answers each query by asking every inner scope in list order. The name
 * queries concatenate the inner results, and the contribution queries hand the same result
 * collection to each inner scope in turn.
 */
package unnamed

/**
 * 处理所有的下级,
 */
class CompositeMemberScope(inner: List<MemberScope2>) : MemberScope2 {
    /**
     * The list order fixes the order of the merged names and of the contributions added to a
     * result.
     */
    private val innerScopes: List<MemberScope2>


    init {
        this.innerScopes = inner
    }

    /**
     * flatMap keeps duplicates, so a name offered by two inner scopes appears twice.
     */
    override fun getFunctionNames(thisDescriptor: ClassDescriptor): List<Name> {
        return innerScopes.flatMap { scope -> scope.getFunctionNames(thisDescriptor) }
    }

    /**
     * Every inner scope gets the same result object, so their contributions pile up in it in list
     * order.
     */
    override fun getContributedFunctions(thisDescriptor: ClassDescriptor, name: Name, result: Collection<DeclarationDescriptor>) {
        val it = this.innerScopes.iterator()
        while (it.hasNext()) {
            it.next().getContributedFunctions(thisDescriptor, name, result)
        }
    }

    override fun getContributedVariables(thisDescriptor: ClassDescriptor, name: Name, result: Collection<DeclarationDescriptor>) {
        val it = this.innerScopes.iterator()
        while (it.hasNext()) {
            it.next().getContributedVariables(thisDescriptor, name, result)
        }
    }

    override fun getContributedDescriptors(thisDescriptor: ClassDescriptor, result: List<ClassifierDescriptor?>) {
        val it = this.innerScopes.iterator()
        while (it.hasNext()) {
            it.next().getContributedDescriptors(thisDescriptor, result)
        }
    }

    override fun getVariableNames(thisDescriptor: ClassDescriptor): List<Name> {
        return innerScopes.flatMap { scope -> scope.getVariableNames(thisDescriptor) }
    }
}
