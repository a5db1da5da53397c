/*
 * Single-method callback taking one result of type T, usable as a lambda.
 */
package unnamed

fun interface Callback4<T> {

    fun call(result: T)
}
