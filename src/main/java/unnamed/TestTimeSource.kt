package unnamed

import kotlin.time.AbstractLongTimeSource
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime

/**
 * A time source for testing purposes that does not advance the reading (which is just zero) unless explicitly requested.
 *
 * Use [advanceBy] to change the current reading of this time source.
 */
@SinceKotlin("1.3")
@ExperimentalTime
public class TestTimeSource : AbstractLongTimeSource(DurationUnit.NANOSECONDS) {
    private var reading = 0L

    public override fun read(): Long {
        return reading
    }

    private fun overflow(duration: Duration) {
        throw IllegalStateException("TestTimeSource will overflow if its reading ${reading}ns is advanced by ${duration}.")
    }

    /**
     * Advances the current reading of this time source by the given [duration].
     *
     * @throws IllegalStateException if advancing the reading would overflow it, which includes infinite durations
     */
    public fun advanceBy(duration: Duration) {
        val delta = duration.toLong(unit)
        val newReading: Long
        if (delta != Long.MIN_VALUE && delta != Long.MAX_VALUE) {
            val current = reading
            newReading = current + delta
            // Same-signed operands whose sum changes sign have overflowed
            if ((delta xor current) >= 0L && (current xor newReading) < 0L) {
                overflow(duration)
            }
        } else {
            val sum = reading + duration.toDouble(unit)
            if (sum > Long.MAX_VALUE || sum < Long.MIN_VALUE) {
                overflow(duration)
            }
            newReading = sum.toLong()
        }
        reading = newReading
    }
}
