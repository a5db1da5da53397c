/*
 * Immutable record of one ExoPlayer data load: the DataSpec requested, the URI actually used, the
 * response headers and progress counters, tagged with an id from a process-wide counter.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class DataRequest {

  /**
   * 请求ID生成器
   */
  private static final AtomicLong idCounter = new AtomicLong();

  /**
   * Ids start at 0 and rise by one per call across all threads, because getAndIncrement returns
   * the value before incrementing.
   */
  public static long getNextId() {
    return idCounter.getAndIncrement();
  }

  public final long requestId;
  public final DataSpec dataSpec;

  public final Uri uri;
  public final Map<String, List<String>> responseHeaders;
  public final long position;
  public final long bytesLoaded;
  public final long contentLength;

  /**
   * 以一个位置开始
   */
  public DataRequest(long requestId, DataSpec dataSpec, long startPosition) {
    // Starting state: the URI is taken from the spec, the header map is an immutable empty map,
    // and bytes loaded and content length are both zero.
    this(requestId, dataSpec, dataSpec.uri, Collections.<String, List<String>>emptyMap(), startPosition, 0, 0);
  }

  public DataRequest(long requestId, DataSpec dataSpec, Uri uri, Map<String, List<String>> responseHeaders, long position, long bytesLoaded, long contentLength) {
    this.requestId = requestId;
    this.dataSpec = dataSpec;
    this.uri = uri;
    // The header map is stored by reference, not copied.
    this.responseHeaders = responseHeaders;
    this.position = position;
    this.bytesLoaded = bytesLoaded;
    this.contentLength = contentLength;
  }
}
