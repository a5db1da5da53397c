/*
 * Converts Long durations between nanoseconds and milliseconds, and declares two Sentinel values
 * labelled CLOSED_EMPTY and REMOVED_TASK.
 */
package unnamed

internal fun Long.nanosToMillis(): Long = this / 1_000_000

private inline fun noOp7() {}

private const val nanosPerMilli = 1_000_000L

private const val maxNanos = Long.MAX_VALUE / 2

private inline fun noOp8() {}

private const val maxMillis = Long.MAX_VALUE / nanosPerMilli

/**
 * Clamps to avoid overflow: zero or less gives 0, and maxMillis or more gives Long.MAX_VALUE. For
 * example, 3 ms gives 3_000_000.
 */
internal fun Long.millisToNanos(): Long =
    when {
        this <= 0L -> 0L
        this >= maxMillis -> Long.MAX_VALUE

        else -> this * nanosPerMilli
    }

internal val closedEmptySymbol = Sentinel("CLOSED_EMPTY")

internal val removedTaskSymbol = Sentinel("REMOVED_TASK")

private const val ZERO = 0

private const val ONE = 1

private const val TWO = 2
