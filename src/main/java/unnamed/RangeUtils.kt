package unnamed

fun checkStep(isPositive: Boolean, step: Number) {
	if (!isPositive) throw IllegalArgumentException("Step must be positive, was: $step.")
}

@SinceKotlin("1.1")
operator fun Float.rangeTo(that: Float): ClosedFloatingPointRange<Float> = ClosedFloatRange(this, that)
@SinceKotlin("1.1")
operator fun Double.rangeTo(that: Double): ClosedFloatingPointRange<Double> = ClosedDoubleRange(this, that)

/**
 * Null-safe membership test for a range that can also be iterated.
 */
@SinceKotlin("1.3")
private inline operator fun <T : Comparable<T>, R> R.contains(element: T?): Boolean
		where R : Iterable<T>, R : ClosedRange<T> {
	return element != null && contains(element)
}

/**
 * Creates a range from this [Comparable] value to the specified [that] value.
 */
operator fun <T : Comparable<T>> T.rangeTo(that: T): ClosedRange<T> = ComparableRange(this, that)
