package unnamed;

import androidx.annotation.Nullable;

import java.io.IOException;

public interface DownloadTask3 {
  void download(@Nullable ProgressListener progressListener) throws IOException, InterruptedException;

  void cancel();

  void remove();

  /** Listener notified when download progress is updated. */
  interface ProgressListener {
    /**
     * Called when progress of a download has changed.
     *
     * @param contentLength The total length for the content in bytes.
     * @param bytesDownloaded The number of bytes that have been downloaded.
     * @param percentDownloaded The progress of the download as a percentage.
     */
    void onProgress(long contentLength, long bytesDownloaded, float percentDownloaded);
  }
}
