/*
 * Extension helpers on KotlinTypeMarker. isNothingType takes the lower bound of a flexible type
 * and tests whether it is a SimpleTypeImpl2, either directly or as the delegate of a
 * FlexibleSimpleType. isNullableType forwards to isNullable.
 */
package unnamed

fun KotlinTypeMarker.isNothingType(): Boolean {
    val unwrapped = lowerIfFlexible()
    return (
        (unwrapped is SimpleTypeImpl2) || (
            (unwrapped is FlexibleSimpleType) &&
                (unwrapped.getDelegate() is SimpleTypeImpl2)
            )
        )
}

fun KotlinTypeMarker.isNullableType(): Boolean {
    return isNullable(this)
}
