/*
 * Represents a closed interval of doubles with both bounds included; every empty range equals
 * every other empty range and hashes to -1, whatever its bounds.
 */
package unnamed

class ClosedDoubleRange(override val start: Double, override val endInclusive: Double) : ClosedFloatingPointRange<Double> {

    override fun contains(value: Double): Boolean = value >= start && value <= endInclusive

    /**
     * A NaN bound makes the range empty, because any comparison with NaN is false.
     */
    override fun isEmpty(): Boolean = !(start <= endInclusive)

    override fun lessThanOrEquals(a: Double, b: Double): Boolean = a <= b

    override fun equals(other: Any?): Boolean = other is ClosedDoubleRange &&
            (isEmpty() && other.isEmpty() ||
                    start == other.start &&
                    endInclusive == other.endInclusive)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()

    override fun toString(): String = "$start..$endInclusive"
}
