/*
 * Functional interface with a getValue operator taking a receiver and a PropertyRef.
 */
package unnamed

fun interface PropertyGetter<T, V> {
    operator fun getValue(thisRef: T, property: PropertyRef<*>): V
}
