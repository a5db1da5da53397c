/*
 * Wraps an AnnotationDescriptor and converts it to that descriptor's type.
 */
package unnamed

class ClassReferenceValue(value: AnnotationDescriptor): ValueHolder<AnnotationDescriptor>(value){
    override fun convert(module: ModuleDescriptor): KotlinTypeMarker {
        return value.type
    }

}
