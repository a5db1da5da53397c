package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;

import org.checkerframework.checker.nullness.qual.RequiresNonNull;

/**
 * Finds frame headers in an audio stream and outputs each frame as a sample.
 */
public final class AdtsAudioReader implements ElementaryStreamReader {

    private static final int STATE_FIND_SYNC = 0;
    private static final int STATE_READ_HEADER = 1;
    private static final int STATE_READ_DATA = 2;

    private static final int HEADER_SIZE = 4;

    @Nullable private final String language;
    private final ByteChunk headerScratch;

    private String trackId;
    private TrackOutput output;

    private int state;

    // Used to find the header.
    private boolean seenFirstSyncByte;

    // Used when parsing the header.
    private int frameSize;

    // Used when reading the samples. -9223372036854775807L marks an unset time.
    private long timeUs;
    private final AdtsFrame.AdtsFrameHeader header;
    private long frameDurationUs;
    private boolean formatWritten;
    private int bytesRead;

    public AdtsAudioReader() {
        this(null);
    }

    /**
     * @param language Track language.
     */
    public AdtsAudioReader(@Nullable String language) {
        state = STATE_FIND_SYNC;
        headerScratch = new ByteChunk(HEADER_SIZE);
        headerScratch.getData()[0] = (byte) 0xFF;
        header = new AdtsFrame.AdtsFrameHeader();
        timeUs = -9223372036854775807L;
        this.language = language;
    }

    @Override
    public void seek() {
        state = STATE_FIND_SYNC;
        bytesRead = 0;
        seenFirstSyncByte = false;
        timeUs = -9223372036854775807L;
    }

    @Override
    public void createTracks(
            TrackOutputProvider outputProvider, TsPayloadReader.TrackIdGenerator trackInfo) {
        trackInfo.generateNewId();
        this.trackId = trackInfo.getFormatId();
        output = outputProvider.track(trackInfo.getTrackId(), /* type= */ 1);
    }

    @Override
    public void packetStarted(long pesTimeUs, int flags) {
        if (pesTimeUs != -9223372036854775807L) {
            this.timeUs = pesTimeUs;
        }
    }

    @Override
    public void consume(ByteChunk data) {
        Checks.checkStateNotNull(output); // Asserts that createTracks has been called.
        while (data.bytesLeft() > 0) {
            switch (state) {
                case STATE_FIND_SYNC:
                    findSyncWord(data);
                    break;
                case STATE_READ_HEADER:
                    readHeader(data);
                    break;
                case STATE_READ_DATA:
                    readPayload(data);
                    break;
                default:
                    throw new IllegalStateException();
            }
        }
    }

    @Override
    public void packetFinished() {
        // Do nothing.
    }

    /**
     * Attempts to locate the start of the next frame.
     *
     * <p>If a frame is located, the state is changed to {@link #STATE_READ_HEADER}, {@link
     * #headerScratch} is initialized with the first two bytes of the frame, and the position of
     * {@code data} is updated to point to the byte that follows.
     *
     * <p>If a frame is not located, the position of {@code data} is updated to point to the end of
     * {@code data}, and the current state does not change.
     *
     * @param data The data to search.
     */
    private void findSyncWord(ByteChunk data) {
        byte[] adtsData = data.getData();
        int position = data.getPosition();
        int endOffset = data.getLimit();

        for (; position < endOffset; position++) {
            boolean byteIsSyncByte = (adtsData[position] & 0xFF) == 0xFF;
            boolean foundSyncWord = seenFirstSyncByte && (adtsData[position] & 0xE0) == 0xE0;
            seenFirstSyncByte = byteIsSyncByte;
            if (foundSyncWord) {
                data.setPosition(position + 1);
                // These are the first two bytes of the frame header.
                seenFirstSyncByte = false;
                headerScratch.getData()[1] = adtsData[position];

                bytesRead = 2;
                state = STATE_READ_HEADER;
                return;
            }
        }

        data.setPosition(endOffset);
    }

    /**
     * Attempts to read the next frame header.
     *
     * <p>Once {@link #HEADER_SIZE} bytes are collected in {@link #headerScratch}, they are parsed.
     * If the header is valid, the format is written the first time, the header bytes are passed to
     * {@link #output} as the start of the sample, and the state is changed to {@link
     * #STATE_READ_DATA}. If it is not valid, the collected bytes are discarded and the sync word is
     * searched for again.
     *
     * @param data The data to read from.
     */
    @RequiresNonNull("output")
    private void readHeader(ByteChunk data) {
        // Read HEADER_SIZE bytes if available.
        int bytesToRead = Math.min(data.bytesLeft(), HEADER_SIZE - bytesRead);
        data.readBytes(headerScratch.getData(), bytesRead, bytesToRead);
        bytesRead += bytesToRead;
        if (bytesRead < HEADER_SIZE) {
            return;
        }

        // Attempts to parse the header.
        headerScratch.setPosition(0);
        if (!header.parseHeader(headerScratch.readInt())) {
            // Not a valid header: drop the collected bytes and look for the sync word again.
            bytesRead = 0;
            state = STATE_FIND_SYNC;
            return;
        }
        frameSize = header.frameSize;

        // Write the format.
        if (!formatWritten) {
            frameDurationUs = (1000000L * header.samplesPerFrame) / header.sampleRate;
            Format format =
                    new Format.Builder()
                            .setId(trackId)
                            .setSampleMimeType(header.mimeType)
                            .setMaxInputSize(4096)
                            .setChannelCount(header.channelCount)
                            .setSampleRate(header.sampleRate)
                            .setLanguage(language)
                            .build();
            output.format(format);
            formatWritten = true;
        }

        // Initialize and start outputting the sample.
        headerScratch.setPosition(0);
        output.sampleData(headerScratch, HEADER_SIZE);
        state = STATE_READ_DATA;
    }

    /**
     * Attempts to read the remainder of the current frame.
     *
     * <p>If the frame is completely read, the state is changed to {@link #STATE_FIND_SYNC} and the
     * position of {@code data} is updated to point to the byte that follows.
     *
     * <p>If the frame is not completely read, the position of {@code data} is updated to point to
     * the end of {@code data}, and the current state does not change.
     *
     * @param data The data to search.
     */
    @RequiresNonNull("output")
    private void readPayload(ByteChunk data) {
        int bytesToRead = Math.min(data.bytesLeft(), frameSize - bytesRead);
        output.sampleData(data, bytesToRead);
        bytesRead += bytesToRead;
        if (bytesRead < frameSize) {
            return;
        }
        if (timeUs != -9223372036854775807L) {
            output.sampleMetadata(
                    timeUs,
                    /* flags= */ 1,
                    frameSize,
                    /* offset= */ 0,
                    /* cryptoData= */ null);
            timeUs += frameDurationUs;
        }
        bytesRead = 0;
        state = STATE_FIND_SYNC;
    }

}
