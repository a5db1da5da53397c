/*
 * Reports whether a type marker unwraps to an ErrorType.
 */
package unnamed

fun KotlinTypeMarker.isCustomType(): Boolean = this.unwrap() is ErrorType
