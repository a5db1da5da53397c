package unnamed;

import androidx.annotation.VisibleForTesting;

/**
 * A {@link SeekMap} implementation with seek points collected in an index.
 */
public final class IndexSeekMap implements SeekMap {

  @VisibleForTesting
  public static final long MAX_TAIL_GAP_US = 100_000;

  private final LongArrayList positions;
  private final LongArrayList timestamps;
  private final long startTimeUs;
  private long durationUs;

  public IndexSeekMap(long durationUs, long dataStartPosition, long startTimeUs) {
    this.durationUs = durationUs;
    this.startTimeUs = startTimeUs;
    timestamps = new LongArrayList();
    positions = new LongArrayList();
    timestamps.add(0);
    positions.add(dataStartPosition);
  }

  public boolean isWithinTail(long nextTimeStamp) {
    return nextTimeStamp - timestamps.get(timestamps.size() - 1) < MAX_TAIL_GAP_US;
  }

  @Override
  public boolean isSeekable() {
    return true;
  }

  @Override
  public SeekPoints.SeekPointPair getSeekPoints(long timeUs) {
    int index = BitUtils.binarySearch(this.timestamps, timeUs, true, true);
    TimePosition foundSeekPoint =
        new TimePosition(this.timestamps.get(index), this.positions.get(index));
    //check if timestamp match or
    // if seek point is last from collected timestamps
    if (foundSeekPoint.timeUs == timeUs || index == this.timestamps.size() - 1) {
      return new SeekPoints.SeekPointPair(foundSeekPoint);
    }
    TimePosition nextSeekPoint =
        new TimePosition(this.timestamps.get(index + 1), this.positions.get(index + 1));
    return new SeekPoints.SeekPointPair(foundSeekPoint, nextSeekPoint);
  }

  public void setDurationUs(long durationUs) {
    this.durationUs = durationUs;
  }

  /**
   * Returns an estimation of the point on the timeline in
   * timestamp at given position.
   */
  @Override
  public long getTimeUs(long position) {
    int index = BitUtils.binarySearch(this.positions, position, true, true);
    return this.timestamps.get(index);
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  @Override
  public long getStartTimeUs() {
    return startTimeUs;
  }

  /**
   * Creates entry for next point.
   */
  public void addPoint(long timeUs, long position) {
    if (isWithinTail(timeUs)) {
      return;
    }

    timestamps.add(timeUs);
    positions.add(position);
  }
}
