package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.android.exoplayer2.offline.Download;

import java.io.IOException;

/**
 * Provides access to download data.
 */
@WorkerThread
public interface DownloadStore {

  /**
   * Returns a {@link DownloadCursor} to access the downloads in the provided states.
   *
   * @param states States of downloads to access.
   * @return Cursor to access the downloads in the requested states.
   * @throws IOException If an error occurs opening cursor.
   */
  DownloadCursor getDownloadCursor(@Download.State int... states) throws IOException;

  /**
   * Returns the {@link Download} with the given id, or null.
   *
   * @param id The download id.
   * @return The download, or null if no matching download exists.
   * @throws IOException If an error occurs opening cursor.
   */
  @Nullable
  Download getDownload(String id) throws IOException;

}
