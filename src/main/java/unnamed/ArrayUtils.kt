/*
 * Returns a zero-length Array<T> by casting an empty array of nullable T.
 */
package unnamed

public inline fun <reified T> emptyArray(): Array<T> = arrayOfNulls<T>(0) as Array<T>
