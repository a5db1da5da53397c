/*
 * A closed float range that is empty when its start is above its end; all empty ranges compare
 * equal and hash to -1.
 */
package unnamed

class FloatRange2(start: Float, endInclusive: Float) : FloatingRange<Float> {

    private val startValue = start

    private val endValue = endInclusive

    override val start: Float get() = startValue

    override val endInclusive: Float get() = endValue

    override fun contains(value: Float): Boolean = containsFloat(value)

    /**
     * Because the comparison is negated, a NaN bound also makes the range empty.
     */
    override fun isEmpty(): Boolean = !(startValue <= endValue)

    override fun lessThanOrEquals(a: Float, b: Float): Boolean = lessOrEqual(a, b)

    override fun equals(other: Any?): Boolean =
        other is FloatRange2 && (isEmpty() && other.isEmpty()
                || startValue == other.startValue && endValue == other.endValue)

    override fun hashCode(): Int =
        if (isEmpty()) -1
        else 31 * startValue.hashCode() + endValue.hashCode()

    override fun toString(): String = "$startValue..$endValue"

    /**
     * A NaN value is never contained, since both comparisons fail.
     */
    fun containsFloat(value: Float) = value >= startValue && value <= endValue

    fun lessOrEqual(a: Float, b: Float) = a <= b
}
