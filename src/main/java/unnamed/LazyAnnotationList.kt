/*
 * Annotation list that is computed lazily through the StorageManager's lazy value. isEmpty and
 * iterator both read the delegated annotations property, so compute is not called until one of
 * them is first used. findAnnotation and hasAnnotation use the AnnotationsOwner defaults.
 */
package unnamed

open class LazyAnnotationList(
    storageManager: StorageManager,
    compute: () -> List<AnnotationDescriptor>,
) : AnnotationsOwner {

    private val annotationsValue: NotNullLazyValue<List<AnnotationDescriptor>> = storageManager.createLazyValue(compute)
    private val annotations: List<AnnotationDescriptor> by annotationsValue

    override fun isEmpty(): Boolean = annotations.isEmpty()

    override fun iterator(): Iterator<AnnotationDescriptor> = annotations.iterator()

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        return super.findAnnotation(fqName)
    }

    override fun hasAnnotation(fqName: FqName): Boolean {
        return super.hasAnnotation(fqName)
    }

}
