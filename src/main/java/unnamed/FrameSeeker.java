/*
 * Reads a stream's packets in order and builds its setup data. The first packet after a reset
 * creates a StreamMetadata and fills the setup format. A later packet whose first byte has 3 in
 * its low seven bits adds a seek table and creates a Seeker. The first packet that starts with the
 * sync byte ends setup. The reader and seeker fields persist across calls and are cleared only by
 * resetState(true), so setup runs again after a stream-start reset.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.Arrays;

import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;

public final class FrameSeeker extends BaseSeeker {
    private static final byte SYNC_BYTE = (byte) 0xFF;
    private static final int SKIP_LENGTH = 4;

    @Nullable
    private StreamMetadata reader;

    @Nullable
    private Seeker seeker;

    /**
     * The length check makes sure the one-byte read and the four-byte read both fit. A match
     * attempt moves the input's position past the bytes it read.
     */
    public static boolean matchesHeader(ByteChunk input) {
        // 0x464C4143 is ASCII "FLAC"
        return input.bytesLeft() >= 5
                && input.readUnsignedByte() == 0x7F
                && input.readUnsignedInt() == 0x464C4143;
    }

    private static boolean hasSyncByte(byte[] data) {
        return data[0] == SYNC_BYTE;
    }

    /**
     * The frame header type is the top four bits of byte 2; for example, 0x6A gives 6. Types 6 and
     * 7 first skip SKIP_LENGTH bytes and a UTF-8 coded long, so the block-size read starts after
     * them. The position is then reset to 0 so the next reader of the buffer starts at its
     * beginning.
     */
    private int readHeaderValue(ByteChunk buffer) {
        int frameHeaderType = (buffer.getData()[2] & 0xFF) >> 4;
        if (frameHeaderType == 6 || frameHeaderType == 7) {
            buffer.skipBytes(SKIP_LENGTH);
            buffer.readUtf8EncodedLong();
        }
        int value = FrameHeaderReader.readBlockSize(buffer, frameHeaderType);
        buffer.setPosition(0); // return to beginning
        return value;
    }

    // -1 for packets that do not start with the sync byte
    @Override
    public long readPosition(ByteChunk buffer) {
        if (!hasSyncByte(buffer.getData())) {
            return -1;
        }

        return readHeaderValue(buffer);
    }

    @Override
    public void resetState(boolean startOfStream) {
        super.resetState(startOfStream);
        if (startOfStream) {
            reader = null;
            seeker = null;
        }
    }

    /**
     * Returns true while more setup packets are wanted and false once a sync-byte packet arrives.
     * The first packet after a reset always goes to the reader branch, whatever its content.
     */
    @EnsuresNonNullIf(expression = "#3.format", result = false)
    @Override
    public boolean readChunk(
            ByteChunk buffer, long timeUs, BaseSeeker.SetupData seekFrameQuery) {
        byte[] data = buffer.getData();
        if (reader == null) {
            reader = new StreamMetadata(data, 17);
            // The format is built from the bytes between index 9 and the buffer's limit.
            seekFrameQuery.format = reader.getFormat(Arrays.copyOfRange(data, 9, buffer.limit()), null);
            return true;
        }
        if ((data[0] & 0x7F) == 3) {
            StreamMetadata.SeekTable seekTable = SeekTableReader.readSeekTable(buffer);
            // The reader is replaced with a copy that carries the table, so the Seeker and its
            // later MetadataSeekIndex see it.
            reader = reader.copyWithSeekTable(seekTable);
            seeker = new Seeker(reader, seekTable);
            return true;
        }
        if (hasSyncByte(data)) {
            // The seeker is null when no seek-table packet came before the first sync packet; the
            // setup data's seeker is then left as it was.
            if (seeker != null) {
                seeker.setTargetTimeUs(timeUs);
                seekFrameQuery.seeker = seeker;
            }
            Checks.checkNotNull(seekFrameQuery.format);
            return false;
        }
        return true;
    }

    /**
     * Holds one pending offset, which seekToTimeUs sets and getSeekPosition uses up.
     */
    public static final class Seeker implements StreamSeeker {
        private StreamMetadata table;
        private StreamMetadata.SeekTable entry;
        private long targetTimeUs;

        private long pendingNextFrameOffset;

        public Seeker(StreamMetadata table, StreamMetadata.SeekTable entry) {
            this.table = table;
            this.entry = entry;
            this.targetTimeUs = -1;
            this.pendingNextFrameOffset = -1;
        }

        @Override
        public long getSeekPosition(MediaInput input) {
            // The pending offset is returned once, as -(offset + 2); an offset of 100 gives -102.
            // It is then reset to -1, so later calls return -1 until the next seek.
            if (pendingNextFrameOffset >= 0) {
                long targetOffset = -(pendingNextFrameOffset + 2);
                pendingNextFrameOffset = -1;
                return targetOffset;
            }
            return -1;
        }

        public void setTargetTimeUs(long timeUs) {
            targetTimeUs = timeUs;
        }

        @Override
        public void seekToTimeUs(long timeUs) {
            int nextFrameIndex =
                    BitUtils.binarySearchFloor(
                            entry.sampleNumbers, timeUs, true, true);
            // The binary search gives an index into sampleNumbers, and the value at that index
            // becomes the pending offset.
            pendingNextFrameOffset = entry.sampleNumbers[nextFrameIndex];
        }

        @Override
        public SeekIndex createSeekMap() {
            // Requires that setTargetTimeUs was called with a value other than -1, as readChunk
            // does when it hands out the seeker.
            Checks.checkState(targetTimeUs != -1);
            return new MetadataSeekIndex(table, targetTimeUs);
        }
    }
}
