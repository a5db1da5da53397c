package unnamed;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

/**
 * A {@link DecoderInputBuffer} that stores a timestamp.
 */
public final class TimestampedInputBuffer extends DecoderInputBuffer {
  public long timeUs;

  public TimestampedInputBuffer() {
    super(1);
  }
}
