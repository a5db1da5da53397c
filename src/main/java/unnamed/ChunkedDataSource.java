/*
 * Splits a stream in which every chunkSize payload bytes are followed by a side chunk: read passes
 * only payload through, and readChunk hands side chunks to the listener. open and close throw, so
 * the caller manages upstream's lifetime.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class ChunkedDataSource implements DataSource {

  public interface ChunkListener {
    void onChunk(BitSource data);
  }

  private final ChunkListener listener;
  private final int chunkSize;
  private final DataSource upstream;
  private final byte[] lengthBuffer;

  private int remainingInChunk;

  public ChunkedDataSource(DataSource upstream, int chunkSize, ChunkListener listener) {
    Preconditions.checkArgument(chunkSize > 0);
    this.upstream = upstream;
    this.chunkSize = chunkSize;
    this.listener = listener;
    this.lengthBuffer = new byte[1];
    this.remainingInChunk = chunkSize;
  }

  /**
   * Returns false at end of stream, even partway through a chunk; a zero length byte is a valid
   * empty chunk. Example: length byte 0x03 gives 48 bytes, and if the last 5 are zero the listener
   * gets the first 43.
   */
  private boolean readChunk() throws IOException {
    if (upstream.read(lengthBuffer, 0, 1) == -1) {
      return false;
    }
    // The length byte counts the chunk in units of 16 bytes; trailing zero padding is trimmed.
    int length = (lengthBuffer[0] & 0xFF) << 4;
    if (length == 0) {
      return true;
    }
    byte[] chunkBytes = new byte[length];
    int npOffset = 0;
    int chunkBytesRead;
    int n;
    for (chunkBytesRead = length; chunkBytesRead > 0; chunkBytesRead -= n) {
      n = upstream.read(chunkBytes, npOffset, chunkBytesRead);
      if (n == -1) {
        return false;
      }
      npOffset += n;
    }

    while (length > 0 && chunkBytes[length - 1] == (byte) 0) {
      length--;
    }
    if (length > 0) {
      listener.onChunk(new BitSource(chunkBytes, length));
    }
    return true;
  }

  @Override
  public void close() {
    throw new UnsupportedOperationException();
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws IOException {
    if (remainingInChunk == 0) {
      if (!readChunk()) {
        return -1;
      }
      remainingInChunk = chunkSize;
    }
    int n = upstream.read(buffer, offset, Math.min(remainingInChunk, readLength));
    if (n != -1) {
      remainingInChunk -= n;
    }
    return n;
  }

  @Override
  public long open(DataSpec dataSpec) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void addTransferListener(TransferListener transferListener) {
    Preconditions.checkNotNull(transferListener);
    upstream.addTransferListener(transferListener);
  }

  @Override
  public Map<String, List<String>> getResponseHeaders() {
    return upstream.getResponseHeaders();
  }

  @Override
  @Nullable
  public Uri getUri() {
    return upstream.getUri();
  }
}
