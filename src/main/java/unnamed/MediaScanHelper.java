/*
 * Asks the system media scanner to index one file: each constructor connects at once, the
 * connection callback starts the scan, and completion disconnects and then calls the optional
 * callback.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

public class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {

    public interface ScanCallback {
        void onScanFinished();
    }

    private ScanCallback callback;
    private final String filePath;
    private final MediaScannerConnection scanner;

    public MediaScanHelper(Context context, String file, ScanCallback cb) {
        callback = cb;
        filePath = file;
        scanner = new MediaScannerConnection(context.getApplicationContext(), this);
        scanner.connect();
    }

    public MediaScanHelper(Context context, String file) {
        this.filePath = file;
        this.scanner = new MediaScannerConnection(context.getApplicationContext(), this);
        this.scanner.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // With an empty path no scan starts, so neither the disconnect nor the callback happens.
        if (!TextUtils.isEmpty(filePath)) {
            scanner.scanFile(filePath, null);
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        scanner.disconnect();
        if (callback != null) {
            callback.onScanFinished();
        }
    }
}
