package unnamed;

import android.util.Log;

/** Request/response log; on when the system property {@code wallpaper.net.log} is "true". */
public final class DebugLog {

    public static final String PROPERTY = "wallpaper.net.log";

    private DebugLog() {
    }

    public static boolean isEnabled() {
        return Boolean.parseBoolean(System.getProperty(PROPERTY, "false"));
    }

    public static void log(String tag, String msg) {
        if (isEnabled()) {
            Log.d(tag == null || tag.isEmpty() ? "Net" : tag, msg == null ? "" : msg);
        }
    }
}
