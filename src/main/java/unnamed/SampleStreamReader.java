/*
 * Feeds a chunk of timed events to the player as a SampleStream, one sample per event. Each event
 * is serialized into the buffer with its timestamp. readIndex is the shared cursor: skipData,
 * seekToPosition and readData move it, and updateChunk remaps it when a new chunk arrives. The
 * format is sent before any sample, and again whenever FLAG_REQUIRE_FORMAT is set.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.source.SampleStream;

import java.io.IOException;

public final class SampleStreamReader implements SampleStream {

    private final TrackFormat format;
    private final EventMessageSerializer metadataEncoder;
    /**
     * Position to reapply on the next updateChunk, or TIME_UNSET when there is none.
     */
    private long pendingResetPositionUs;
    private boolean formatSent;
    private EventStreamData chunk;
    private boolean isStreamFinal;
    /**
     * Index of the next sample to hand out, from 0 up to sampleTimesUs.length; the upper value
     * means the samples are exhausted.
     */
    private int readIndex;
    private long[] sampleTimesUs;

    /**
     * @param isStreamFinal 是否该流是最后一个流
     * @param format        格式
     * @param chunk         chunk
     */
    public SampleStreamReader(EventStreamData chunk, TrackFormat format, boolean isStreamFinal) {
        this.format = format;
        this.chunk = chunk;
        this.metadataEncoder = new EventMessageSerializer();
        pendingResetPositionUs = C.TIME_UNSET;
        sampleTimesUs = chunk.timesUs;
        // With readIndex still 0 and no pending reset, this only stores the chunk and the flag.
        updateChunk(chunk, isStreamFinal);
    }

    public String getTrackId() {
        return chunk.id();
    }

    public void updateChunk(EventStreamData newChunk, boolean isStreamFinal) {
        // Timestamp of the last sample handed out, kept so the cursor can be placed in the new
        // chunk; TIME_UNSET if nothing has been read yet.
        long 发送响应时间 = (readIndex == 0) ? C.TIME_UNSET : sampleTimesUs[readIndex - 1];

        this.isStreamFinal = isStreamFinal;
        chunk = newChunk;
        sampleTimesUs = newChunk.timesUs;// times
        // A pending seek takes priority over resuming after the last delivered time.
        if (pendingResetPositionUs != C.TIME_UNSET) {
            seekToPosition(pendingResetPositionUs);
        } else if (发送响应时间 != C.TIME_UNSET) {
            readIndex = ArraySearchUtil.binarySearchCeil(sampleTimesUs, 发送响应时间, false, false);
        }
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void maybeThrowError() throws IOException {
        // Do nothing.
    }

    @Override
    public int skipData(long positionUs) {
        // Math.max stops the cursor from moving backward, so the returned count is never negative.
        int newReadIndex = Math.max(readIndex, ArraySearchUtil.binarySearchCeil(sampleTimesUs, positionUs, true, false));
        int skipped = newReadIndex - readIndex;
        readIndex = newReadIndex;
        return skipped;
    }

    public void seekToPosition(long positionUs) {
        readIndex = ArraySearchUtil.binarySearchCeil(sampleTimesUs, positionUs, true, false);

        // 最终流且已越过所有样本时，记住该位置以便更新 chunk 后重新定位
        boolean atEnd = isStreamFinal && readIndex == sampleTimesUs.length;
        // Any other outcome clears the pending position.
        pendingResetPositionUs = atEnd ? positionUs : C.TIME_UNSET;
    }

    @Override
    public int readData(TrackFormatHolder formatHolder, DecoderInputBuffer buffer,
                        int readFlags) {
        // Captured before the cursor may advance, so peek and normal reads serve the same sample.
        int sampleIndex = readIndex;
        boolean atEnd = sampleIndex == sampleTimesUs.length;
        // When samples run out and isStreamFinal is false, end of stream is signalled. When it is
        // true, the method falls through and later returns nothing read.
        if (atEnd && !isStreamFinal) {
            buffer.addFlag(C.BUFFER_FLAG_END_OF_STREAM);
            return C.RESULT_BUFFER_READ;
        }

        // The format must go out first; this branch returns before any sample is served.
        if ((readFlags & FLAG_REQUIRE_FORMAT) != 0 || !formatSent) {
            formatHolder.format = format;
            formatSent = true;
            return C.RESULT_FORMAT_READ;
        }

        if (atEnd) {
            // End of stream
            return C.RESULT_NOTHING_READ;
        } else {
            // FLAG_PEEK serves the sample but leaves the cursor where it is.
            if ((readFlags & FLAG_PEEK) == 0) {
                readIndex++;
            }

            // With FLAG_OMIT_SAMPLE_DATA only the timestamp and flags are filled in.
            if ((readFlags & FLAG_OMIT_SAMPLE_DATA) == 0) {
                byte[] serializedCue = metadataEncoder.encode(chunk.events[sampleIndex]);
                buffer.ensureSpaceForWrite(serializedCue.length);
                buffer.data.put(serializedCue);
            }

            buffer.timeUs = sampleTimesUs[sampleIndex];
            buffer.addFlag(C.BUFFER_FLAG_KEY_FRAME);// 关键帧
            return C.RESULT_BUFFER_READ;
        }
    }
}
