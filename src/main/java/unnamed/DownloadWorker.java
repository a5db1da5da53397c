/*
 * Extends DownloadStore with callbacks for errors, start, download changes, state and task removal
 * or clearing, all meant for a worker thread and all able to throw IOException.
 */
package unnamed;

import androidx.annotation.WorkerThread;

import com.google.android.exoplayer2.offline.Download;

import java.io.IOException;

@WorkerThread
public interface DownloadWorker extends DownloadStore {
    void reportError(String id, int reason) throws IOException;

    void onStart() throws IOException;

    void onDownloadChanged(Download download) throws IOException;

    void setState(int state) throws IOException;

    void removeTask(String id) throws IOException;

    void clearAll() throws IOException;
}
