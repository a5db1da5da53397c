/*
 * Suspending single-method callback, so a lambda can receive each emitted value.
 */
package unnamed

public fun interface ValueEmitter<T> {

    public suspend fun emit(value: T)

}
