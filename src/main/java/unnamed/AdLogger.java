/*
 * Sends every logging call of the ad code through one private print method, which writes to
 * Android's log only while a single volatile flag is set. The many public methods are aliases that
 * differ only in the level they pass. All four enabled-style getters read that same flag. Every
 * tag gets a fixed prefix, and setEnabled can be changed at runtime, taking effect on the next
 * call.
 */
package unnamed;

import android.util.Log;

/**
 * Log output of the ad stack; silent unless enabled (debug builds).
 * Levels follow android.util.Log (2 = VERBOSE ... 6 = ERROR).
 */
public final class AdLogger {
    private static final String PREFIX = "Ad_";
    /**
     * Starts off, so nothing is printed until setEnabled(true) is called.
     */
    private static volatile boolean enabled = false;

    private AdLogger() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebug() {
        return enabled;
    }

    public static boolean isDebugEnabled() {
        return enabled;
    }

    public static boolean isLogEnabled() {
        return enabled;
    }

    private static void print(int level, String tag, String msg) {
        // The flag is tested before any output is built, so disabled logging costs only this test.
        // Callers still pay for building their message strings.
        if (!enabled) return;
        // Levels outside VERBOSE..ASSERT fall back to DEBUG: level 0 or 9 prints at DEBUG, and
        // level 6 prints at ERROR. A null tag leaves just the prefix, and a null message prints as
        // "null".
        Log.println(level < Log.VERBOSE || level > Log.ASSERT ? Log.DEBUG : level,
                PREFIX + (tag == null ? "" : tag), msg == null ? "null" : msg);
    }

    public static void log(String tag, String msg) { print(Log.DEBUG, tag, msg); }
    public static void log(String tag, String msg, int level) { print(level, tag, msg); }
    public static void logWithLevel(String tag, String msg, int level) { print(level, tag, msg); }
    public static void printLog(String tag, String msg, int level) { print(level, tag, msg); }
    public static void logTrace(String tag, String msg, int level) { print(level, tag, msg); }
    public static void logDetail(String tag, String msg, int level) { print(level, tag, msg); }
    public static void logEvent(String tag, String msg, int level) { print(level, tag, msg); }
    public static void debug(String tag, String msg, int level) { print(level, tag, msg); }

    /** Info at the normal level, a warning at any level above INFO. */
    public static void infoOrWarn(String tag, String msg, int level) {
        // Only INFO or WARN is ever used here: level 5, 6 or 7 becomes WARN, and level 2, 3 or 4
        // becomes INFO.
        print(level > Log.INFO ? Log.WARN : Log.INFO, tag, msg);
    }

    public static void d(String tag, String msg) { print(Log.DEBUG, tag, msg); }
    public static void debug(String tag, String msg) { print(Log.DEBUG, tag, msg); }
    public static void logDebug(String tag, String msg) { print(Log.DEBUG, tag, msg); }
    public static void logVerbose(String tag, String msg) { print(Log.VERBOSE, tag, msg); }
    public static void logEvent(String tag, String msg) { print(Log.DEBUG, tag, msg); }
    public static void logLoad(String tag, String msg) { print(Log.DEBUG, tag, msg); }
    public static void logLoadEvent(String tag, String msg) { print(Log.DEBUG, tag, msg); }
    public static void logShow(String tag, String msg) { print(Log.DEBUG, tag, msg); }
    public static void logBid(String tag, String msg) { print(Log.DEBUG, tag, msg); }
    public static void logJson(String tag, String msg) { print(Log.DEBUG, tag, msg); }

    public static void i(String tag, String msg) { print(Log.INFO, tag, msg); }
    public static void info(String tag, String msg) { print(Log.INFO, tag, msg); }
    public static void logInfo(String tag, String msg) { print(Log.INFO, tag, msg); }

    public static void w(String tag, String msg) { print(Log.WARN, tag, msg); }
    public static void warn(String tag, String msg) { print(Log.WARN, tag, msg); }
    public static void logWarn(String tag, String msg) { print(Log.WARN, tag, msg); }
    public static void logWarning(String tag, String msg) { print(Log.WARN, tag, msg); }

    public static void e(String tag, String msg) { print(Log.ERROR, tag, msg); }
    public static void error(String tag, String msg) { print(Log.ERROR, tag, msg); }
    public static void logError(String tag, String msg) { print(Log.ERROR, tag, msg); }

    public static void logWithType(String tag, String msg, int level) { print(level, tag, msg); }

    public static void logError(String tag, Throwable t, String where) {
        // The stack trace text is built even when logging is disabled, because the argument is
        // evaluated before print checks the flag.
        print(Log.ERROR, tag, where + ": " + Log.getStackTraceString(t));
    }

    public static void logException(String tag, Throwable t) {
        print(Log.ERROR, tag, Log.getStackTraceString(t));
    }

    /** Drops a log line of a removed entry (logged as a debug line). */
    public static void remove(String tag, String msg) { print(Log.DEBUG, tag, msg); }
}
