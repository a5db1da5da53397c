package unnamed;

import android.util.Log;

/** Debug log of the network layer; writes only when debug logging is on. */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        if (DebugLog.isEnabled()) {
            Log.d(tag == null || tag.isEmpty() ? "Net" : tag, msg == null ? "" : msg);
        }
    }
}
