/*
 * Buffers hash input in a little-endian ByteBuffer and passes it to the subclass in chunkSize
 * pieces through processChunk, then finishHash produces the HashCode. Each single-value put writes
 * into the buffer and drains it once fewer than 8 bytes are free. Bulk input tops the buffer up,
 * drains it, then feeds whole chunks straight from the caller's buffer. hash() drains, zero-pads
 * any tail shorter than a chunk through processRemaining, and then calls finishHash.
 */
package unnamed;

import com.google.common.hash.ElementTypesAreNonnullByDefault;
import com.google.common.hash.HashCode;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@ElementTypesAreNonnullByDefault
@CanIgnoreReturnValue
public abstract class AbstractChunkedHasher extends AbstractHasher {
  private final int chunkSize;

  private final int bufferSize;
  private final ByteBuffer buffer;

  public AbstractChunkedHasher(int chunkSize) {
    this(chunkSize, chunkSize);
  }

  public AbstractChunkedHasher(int chunkSize, int bufferSize) {
    // Draining a full buffer must leave no partial chunk, so bufferSize has to be a multiple of
    // chunkSize, for example 64 with chunks of 16.
    Checks.checkArgument(bufferSize % chunkSize == 0);
    // The 7 spare bytes absorb the overshoot of the 8-byte zero writes in processRemaining, which
    // can pass chunkSize by up to 7.
    this.buffer = ByteBuffer.allocate(bufferSize + 7).order(ByteOrder.LITTLE_ENDIAN);
    this.bufferSize = bufferSize;
    this.chunkSize = chunkSize;
  }

  public abstract void processChunk(ByteBuffer chunk);

  // Pads the remaining bytes with zeros up to a full chunk and processes it.
  public void processRemaining(ByteBuffer buffer) {
    // Appends after the existing data, writing zero longs until at least chunkSize bytes are
    // filled, for example 5 bytes with chunkSize 16 grows to 13, then 21.
    Buffers.position(buffer, buffer.limit());
    Buffers.limit(buffer, chunkSize + 7);

    while (buffer.position() < chunkSize) {
      buffer.putLong(0L);
    }

    // Trimming the limit to chunkSize and flipping yields exactly one chunkSize chunk, whatever
    // the overshoot.
    Buffers.limit(buffer, chunkSize);
    Buffers.flip(buffer);
    processChunk(buffer);
  }

  @Override
  public final HashSink putByte(byte b) {
    buffer.put(b);
    flipBuffer();
    return this;
  }

  @Override
  public final HashSink putBytes(byte[] bytes, int off, int len) {
    return appendBuffer(ByteBuffer.wrap(bytes, off, len).order(ByteOrder.LITTLE_ENDIAN));
  }

  @Override
  public final HashSink putShort(short s) {
    buffer.putShort(s);
    flipBuffer();
    return this;
  }

  @Override
  public final HashSink putChar(char c) {
    buffer.putChar(c);
    flipBuffer();
    return this;
  }

  @Override
  public final HashSink putInt(int i) {
    buffer.putInt(i);
    flipBuffer();
    return this;
  }

  @Override
  public final HashSink putLong(long l) {
    buffer.putLong(l);
    flipBuffer();
    return this;
  }

  // Drains the buffer once fewer than 8 bytes are free.
  private void flipBuffer() {
    // Eight bytes is the widest primitive, so draining here guarantees the next putLong fits.
    if (buffer.remaining() < 8) {
      drainBuffer();
    }
  }

  @Override
  public final HashSink putBuffer(ByteBuffer b) {
    // The caller's byte order is restored in finally, even if chunk processing throws.
    ByteOrder prevOrder = b.order();
    try {
      b.order(ByteOrder.LITTLE_ENDIAN);
      return appendBuffer(b);
    } finally {
      b.order(prevOrder);
    }
  }

  private HashSink appendBuffer(ByteBuffer b) {
    if (b.remaining() <= buffer.remaining()) {
      buffer.put(b);
      flipBuffer();
      return this;
    }

    // The buffer is filled only up to bufferSize, not its capacity, so the drain sees whole chunks
    // only.
    int bytesToFill = bufferSize - buffer.position();
    for (int i = 0; i < bytesToFill; i++) {
      buffer.put(b.get());
    }
    drainBuffer();

    // Relies on processChunk advancing b by one chunk; otherwise this loop would not end.
    while (b.remaining() >= chunkSize) {
      processChunk(b);
    }

    // Fewer than chunkSize bytes remain here, so they always fit after the drain.
    buffer.put(b);
    return this;
  }

  @Override
  public final HashCode hash() {
    drainBuffer();
    Buffers.flip(buffer);

    if (buffer.remaining() > 0) {
      processRemaining(buffer);
      Buffers.position(buffer, buffer.limit());
    }

    return finishHash();
  }

  public abstract HashCode finishHash();

  private void drainBuffer() {
    // Flips to read, consumes every whole chunk, then compact moves the leftover bytes to the
    // front for further writes.
    Buffers.flip(buffer);

    while (buffer.remaining() >= chunkSize) {
      processChunk(buffer);
    }

    buffer.compact();
  }
}
