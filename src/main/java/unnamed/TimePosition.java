/*
 * Immutable pair of a microsecond time and a position, compared field by field for equality.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class TimePosition {

  /** The zero time position. */
  public static final TimePosition ZERO = new TimePosition(0, 0);

  /** The time in microseconds. */
  public final long timeUs;

  /** The position. */
  public final long position;

  /** Creates a new time position. */
  public TimePosition(long timeUs, long position) {
    this.timeUs = timeUs;
    this.position = position;
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    TimePosition that = (TimePosition) o;

    if (timeUs != that.timeUs) {
      return false;
    }
    return position == that.position;
  }

  @Override
  public int hashCode() {
    // Each long is truncated to its low 32 bits, so timeUs 1 and timeUs 4294967297 give the same
    // hash, although equals tells them apart.
    int result = (int) timeUs;
    result = 31 * result + (int) position;
    return result;
  }

  @Override
  public String toString() {
    // For timeUs 5 and position 10 this gives "[timeUs=5, position=10]".
    return "[timeUs=" + timeUs + ", position=" + position + "]";
  }
}
