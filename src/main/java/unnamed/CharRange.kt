/*
 * A closed Char range with step 1, built on CharProgression, whose first and last serve as start
 * and endInclusive. Every empty range equals every other empty range and hashes to -1.
 */
package unnamed

class CharRange(
    start: Char,
    endInclusive: Char
) : CharProgression(start, endInclusive, 1), ClosedRange<Char> {

    override val start: Char
        get() = first

    override val endInclusive: Char
        get() = last

    override operator fun contains(value: Char): Boolean =
        first <= value && value <= last

    override fun isEmpty(): Boolean = first > last

    override fun equals(other: Any?): Boolean = when (other) {
        is CharRange -> (isEmpty() && other.isEmpty() ||
            first == other.first && last == other.last)
        else -> false
    }

    /**
     * Example: 'a'..'c' hashes to 31*97+99 = 3106.
     */
    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * first.code + last.code)

    override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Char. */
        val EMPTY: CharRange = CharRange(1.toChar(), 0.toChar())
    }
}
