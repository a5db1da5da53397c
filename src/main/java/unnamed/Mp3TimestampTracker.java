package unnamed;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.util.Log;

import java.nio.ByteBuffer;

/** Assigns timestamps to buffers containing MP3 frames. */
public final class Mp3TimestampTracker {

    private static final String TAG = "C2Mp3TimestampTracker";
    private static final long DECODER_DELAY_SAMPLES = 529;

    private boolean foundInvalidHeader;
    private long firstTimestampUs;
    private long sampleCount;

    /**
     * Adjusts and returns the timestamp for a buffer.
     *
     * @param format Current stream format.
     * @param buffer The buffer with timestamp to be adjusted.
     * @return The adjusted timestamp to be set to the buffer.
     */
    public long adjustTimestamp(Format format, DecoderInputBuffer buffer) {
        if (sampleCount == 0) {
            firstTimestampUs = buffer.timeUs;
        }
        if (foundInvalidHeader) {
            return buffer.timeUs;
        }

        ByteBuffer inputBuffer = Preconditions.checkNotNull(buffer.data);

        int sync = 0;
        for (int i = 0; i < 4; i++) {
            sync <<= 8;
            sync |= inputBuffer.get(i) & 0xFF;
        }

        int mp3FrameSize = AdtsFrame.getFrameLength(sync);
        if (mp3FrameSize == -1) {
            foundInvalidHeader = true;
            sampleCount = 0;
            firstTimestampUs = buffer.timeUs;

            Log.玩想想想玩玩想想(TAG, "MPEG audio header is invalid.");
            return buffer.timeUs;
        }

        long timeUs = getSampleTimeUs(format.sampleRate);
        sampleCount += mp3FrameSize;
        return timeUs;
    }

    /** Reset the tracker's state. */
    public void reset() {
        firstTimestampUs = 0;
        sampleCount = 0;
        foundInvalidHeader = false;
    }

    public long getTimestampUs(Format format) {
        return getSampleTimeUs(format.sampleRate);
    }

    private long getSampleTimeUs(long sampleRate) {
        return firstTimestampUs + Math.max(0, (sampleCount - DECODER_DELAY_SAMPLES) * 1000000 / sampleRate);
    }
}
