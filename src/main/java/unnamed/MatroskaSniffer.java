/*
 * Tests whether input begins like a Matroska/WebM file. It scans at most 1024 bytes for the EBML
 * ID and reads the header size as a variable-length integer. It then walks the header's children,
 * reading each ID and size and skipping each body. bytesRead is shared by both methods and counts
 * consumed bytes; the check passes only if the walk ends exactly at the header's end.
 */
package unnamed;

import java.io.IOException;

public final class MatroskaSniffer {

  private static final int MAX_SEARCH_BYTES = 1024;
  private static final int ID_EBML = 0x1A45DFA3;

  private int bytesRead;
  private final BitSource scratch = new BitSource(8);

  // Reads a variable-length integer; the leading set bit of the first byte gives its length.
  private long readVint(ExtractorInput input) throws IOException {
    byte[] bytes = scratch.getData();
    input.readFully(bytes, 0, 1);
    int value = scratch.getData()[0] & 0xFF;
    // A zero first byte has no length marker, so Long.MIN_VALUE signals an invalid value.
    if (value == 0) {
      return Long.MIN_VALUE;
    }
    int mask = 0x80;
    int extraBytes = 0;
    // For a first byte of 0x41, mask stops at 0x40, giving one extra byte and a starting value of
    // 0x01.
    while ((value & mask) == 0) {
      mask >>= 1;
      extraBytes++;
    }
    value = value & ~mask;
    input.readFully(scratch.getData(), 1, extraBytes);
    for (int i = 1; i <= extraBytes; i++) {
      value = (scratch.getData()[i] & 0xFF) + (value << 8);
    }
    bytesRead += extraBytes + 1;
    return value;
  }

  public boolean sniffWebm(ExtractorInput input) throws IOException {
    long inputLength = input.getLength();
    long maxSearchBytes = MAX_SEARCH_BYTES;
    // A length of -1 means the length is unknown, so the search falls back to the 1024-byte cap.
    long searchBytesLimit = inputLength == -1 || inputLength > maxSearchBytes ? maxSearchBytes : inputLength;
    int searchBytesInt = (int) searchBytesLimit;

    input.readFully(scratch.getData(), 0, 4);
    long idAndVint = scratch.readUnsignedInt();
    bytesRead = 4;

    // Slides a 4-byte window forward one byte at a time, dropping the oldest byte.
    while (idAndVint != ID_EBML) {
      bytesRead++;
      if (bytesRead == searchBytesInt) {
        return false;
      }
      input.readFully(scratch.getData(), 0, 1);
      byte currentByte = scratch.getData()[0];
      idAndVint = (idAndVint << 8) & 0xFFFFFF00L | (currentByte & 0xFF);
    }

    long headerSize = readVint(input);
    long headerStart = bytesRead;
    // Rejects an unreadable size, or a header that reaches or passes the end of a known-length
    // input.
    if (headerSize == Long.MIN_VALUE || (inputLength != -1 && headerStart + headerSize >= inputLength)) {
      return false;
    }

    while (bytesRead < headerStart + headerSize) {
      if (readVint(input) == Long.MIN_VALUE) {
        return false;
      }
      long childSize = readVint(input);
      // Sizes must fit in an int because skipFully takes an int count.
      if (childSize < 0 || childSize > 2147483647L) {
        return false;
      }
      if (childSize != 0) {
        int childSizeInt = (int) childSize;
        input.skipFully(childSizeInt);
        bytesRead += childSizeInt;
      }
    }
    // A child that overruns the header end makes the counts differ, so the result is false.
    return bytesRead == headerStart + headerSize;
  }
}
