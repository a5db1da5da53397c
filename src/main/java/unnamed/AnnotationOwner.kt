/*
 * Returns the first annotation whose class id converts to fqName, or null.
 */
package unnamed

interface AnnotationOwner : AdLoader2 {
    fun findAnnotation(fqName: FqName): TypeAdapter? =
        annotations.firstOrNull { it.classId?.asSingleFqName() == fqName }
}
