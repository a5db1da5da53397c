/*
 * Steps a cursor one value at a time through the inclusive range from start to end. The
 * constructor calls reset, which parks current one below start, so the first next() lands exactly
 * on start. Example: with start 3 and end 4, next() moves to 3 and returns true, then to 4 and
 * returns true, then to 5 and returns false.
 */
package unnamed;

import java.util.NoSuchElementException;

public abstract class LongRangeIterator implements RangeCursor {
    private long current;
    private final long start;
    private final long end;

    public LongRangeIterator(long start, long end) {
        this.start = start;
        this.end = end;
        this.reset();
    }

    @Override
    public boolean next() {
        ++this.current;
        return !this.isPastEnd();
    }

    @Override
    public void reset() {
        this.current = this.start - 1L;
    }

    public final long getCurrent() {
        return this.current;
    }

    @Override
    public boolean isPastEnd() {
        return this.current > this.end;
    }

    /**
     * Throws if getCurrent is read before the first next() or after the cursor has passed end.
     */
    public final void ensureInRange() {
        if (this.current < this.start || this.current > this.end) {
            throw new NoSuchElementException();
        }
    }
}
