package unnamed;

import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;

public final class SectionPayloadReader implements TsPayloadReader {

  private static final int SECTION_HEADER_LENGTH = 3;
  private static final int INITIAL_SECTION_BUFFER_LENGTH = 32;
  private static final int MAX_SECTION_BUFFER_LENGTH = 4098; // 3 + 4095 from the largest section header value.

  private final SectionConsumer sectionConsumer;
  private final ByteChunk sectionBuffer;
  private boolean waitingForStart;
  private boolean longSyntax;
  private int sectionLength;
  private int headerBytesRead;

  public SectionPayloadReader(SectionConsumer sectionConsumer) {
    this.sectionConsumer = sectionConsumer;
    sectionBuffer = new ByteChunk(INITIAL_SECTION_BUFFER_LENGTH);
  }

  @Override
  public void init(
      Timeline timeline,
      Output output,
      TsPayloadReader.TrackIdGenerator idGenerator) {
    this.sectionConsumer.init(timeline, output, idGenerator);
    waitingForStart = true;
  }

  @Override
  public void seek() {
    waitingForStart = true;
  }

  @Override
  public void consume(ByteChunk sectionData, int flags) {
    // Bit 0 of flags marks the start of a payload unit.
    boolean payloadUnitStartIndicator = (flags & 1) != 0;
    int endOfCurrentSection = -1;
    if (payloadUnitStartIndicator) {
      int pointerField = sectionData.readUnsignedByte();
      endOfCurrentSection = sectionData.getPosition() + pointerField;
    }

    if (waitingForStart) {
      if (!payloadUnitStartIndicator) {
        // Ignore data until we see a section header indicated by the payload unit start indicator.
        return;
      }
      waitingForStart = false;
      sectionData.setPosition(endOfCurrentSection);
      headerBytesRead = 0;
    }
    while (sectionData.bytesLeft() > 0) {
      if (headerBytesRead < SECTION_HEADER_LENGTH) {
        if (headerBytesRead == 0) {
          // Peek at the first byte of the section.
          int totalBytesAvailable = sectionData.readUnsignedByte();
          // Move the position back so that the byte is read again as part of the header.
          sectionData.setPosition(sectionData.getPosition() - 1);
          if (totalBytesAvailable == 0xFF) {
            // We've reached stuffing_bytes. Discard remaining section data and wait for the next
            // payload unit start indicator.
            waitingForStart = true;
            return;
          }
        }

        // Read as much of the section header as possible.
        int headerBytesAvailable = Math.min(sectionData.bytesLeft(), SECTION_HEADER_LENGTH - headerBytesRead);
        sectionData.readBytes(sectionBuffer.getData(), headerBytesRead, headerBytesAvailable);
        headerBytesRead += headerBytesAvailable;
        if (headerBytesRead == SECTION_HEADER_LENGTH) {
          // We've finished reading the 3 byte section header.
          sectionBuffer.setPosition(0);
          sectionBuffer.skipBytes(1); // table_id
          // section_length tells you how many bytes will follow until the end of this section.
          // 开始解析Section Length字段
          int byte0 = sectionBuffer.readUnsignedByte(); // 读取Section Syntax Indicator + Private Indicator + Reserved
          int byte1 = sectionBuffer.readUnsignedByte(); // 读取Section Length

          longSyntax = (byte0 & 0x80) != 0;
          sectionLength = ((byte0 & 0x0f) << 8) | byte1;

          sectionLength += SECTION_HEADER_LENGTH;

          // Expand sectionBuffer so that it is large enough to store all of the section data.
          if (sectionBuffer.getCapacity() < sectionLength) {
            int maxSectionBufferLength = Math.min(MAX_SECTION_BUFFER_LENGTH, Math.max(sectionLength, sectionBuffer.getCapacity() * 2));
            sectionBuffer.ensureCapacity(maxSectionBufferLength);
          }
        }
      } else {
        int bytesRead = Math.min(sectionData.bytesLeft(), sectionLength - headerBytesRead);
        sectionData.readBytes(sectionBuffer.getData(), headerBytesRead, bytesRead);
        headerBytesRead += bytesRead;
        if (headerBytesRead == sectionLength) {
          if (longSyntax) {
            if (BitUtils.computeChecksum(sectionBuffer.getData(), 0, sectionLength, 0xffffffff) != 0) {
              // The CRC is invalid.
              waitingForStart = true;
              return;
            }
            sectionBuffer.skipBytes(sectionLength - 4); // Exclude CRC.
          } else {
            sectionBuffer.skipBytes(sectionLength);
          }
          sectionBuffer.setPosition(0);
          sectionConsumer.consume(sectionBuffer);
          headerBytesRead = 0;
        }
      }
    }
  }
}
