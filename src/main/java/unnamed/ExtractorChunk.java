/*
 * Loads a chunk by feeding its bytes through an Extractor into the track output given to
 * setOutput, which needs to be set before the first load. Each load opens the source at the saved
 * offset and reads until the extractor reports no more or cancelLoad sets the flag. It then
 * records how far it got and closes the source, so a later load resumes there without
 * reinitializing the extractor.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/**
 * A {@link Chunk} that reads its data through an {@link Extractor}, resuming from where a
 * previous load stopped.
 */
public final class ExtractorChunk extends Chunk {

  private final Extractor extractor;
  private long nextLoadPosition;
  /**
   * Volatile so a cancel written by another thread is seen by the read loop.
   */
  private volatile boolean canceled;
  private Extractor.TrackOutputProvider output;

  public ExtractorChunk(
      DataSource dataSource,
      DataSpec dataSpec,
      Format trackFormat,
      int trackSelectionReason,
      @Nullable Object trackSelectionData,
      Extractor extractor) {
    super(
        dataSource,
        dataSpec,
        2,
        trackFormat,
        trackSelectionReason,
        trackSelectionData,
        -9223372036854775807L,
        -9223372036854775807L);
    this.extractor = extractor;
  }


  @Override
  public void load() throws IOException {
    // Only the first load initializes the extractor; a resumed load keeps the extractor's existing
    // state.
    if (nextLoadPosition == 0) {
      extractor.init(output, -9223372036854775807L, -9223372036854775807L);
    }
    try {
      // Skips bytes already consumed. With a spec starting at 100 and 40 bytes read earlier, this
      // opens at 140.
      DataSpec loadDataSpec = dataSpec.subrange(nextLoadPosition);
      ExtractorInput input =
          new DefaultExtractorInput(
              dataSource, loadDataSpec.position, dataSource.open(loadDataSpec));
      try {
        // Keep reading until the extractor is done or the load is canceled.
        while (!canceled && extractor.read(input)) {
        }
      } finally {
        // Runs even when reading throws, so the resume offset matches the bytes actually consumed,
        // measured from the spec's start.
        nextLoadPosition = input.getPosition() - dataSpec.position;
      }
    } finally {
      // Closes the source whether reading completed, was canceled or threw.
      Util.closeQuietly(dataSource);
    }
  }

  @Override
  public void cancelLoad() {
    canceled = true;
  }

  public void setOutput(Extractor.TrackOutputProvider output) {
    this.output = output;
  }
}
