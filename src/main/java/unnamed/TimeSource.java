/*
 * Declares long arithmetic, comparison, size, lookup and TimeValue conversion, with INVALID_VALUE
 * -1 as the invalid marker.
 */
package unnamed;

public interface TimeSource {
    int INVALID_VALUE = -1;

    long max(long first, long second);

    long min(long first, long second);

    long add(long first, long second);

    boolean isEmpty();

    long subtract(long first, long second);

    long scale(long step);

    long size();

    long lookup(long handle);

    long multiply(long first, long second);

    TimeValue toValue(long raw);
}
