/*
 * Contract for types that expose a list of java.lang.annotation.Annotation values, not Kotlin
 * annotation types.
 */
package unnamed

import java.lang.annotation.Annotation

/**
 * Holds annotations.
 */
public interface AnnotationHolder {
    public val annotations: List<Annotation>
}
