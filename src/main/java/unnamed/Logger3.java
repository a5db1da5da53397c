/*
 * Static logging facade over android.util.Log whose many overloads all end in logLevel, so the
 * on/off check, tag fallback and priority clamping apply the same way to each. The named variants
 * differ only in the priority they pass on. Forms that take no tag log under DEFAULT_TAG.
 */
package unnamed;

import android.util.Log;

/** The SDK log: messages go to logcat while logging is on ({@link AccountState#isLogEnabled()}). */
public final class Logger3 {
    private static final String DEFAULT_TAG = "Logger3";

    private Logger3() {
    }

    /**
     * A RuntimeException while reading the account state counts as logging off, so this check
     * never throws one to the caller.
     */
    public static boolean isEnabled() {
        try {
            return AccountState.INSTANCE.isLogEnabled();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isDebugEnabled() {
        return isEnabled();
    }

    /** [level]: an android.util.Log priority (2 verbose ... 6 error); out-of-range values are clamped. */
    public static void logLevel(String tag, String msg, int level) {
        if (!isEnabled()) return;
        // Example: level 0 becomes VERBOSE (2) and level 9 becomes ASSERT (7), so any int is
        // accepted.
        int priority = Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level));
        // String.valueOf turns a null message into the text "null", so println is never handed
        // null.
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) { logLevel(tag, msg, Log.DEBUG); }
    public static void log(String tag, String msg, int level) { logLevel(tag, msg, level); }
    public static void logWithLevel(String tag, String msg, int level) { logLevel(tag, msg, level); }
    public static void print(String tag, String msg, int level) { logLevel(tag, msg, level); }
    public static void printWithLevel(String tag, String msg, int level) { logLevel(tag, msg, level); }
    /**
     * The level argument is not used here; the priority is always DEBUG.
     */
    public static void printDebug(String tag, String msg, int level) { logLevel(tag, msg, Log.DEBUG); }
    /**
     * The level argument is not used here; the priority is always ERROR.
     */
    public static void printError(String tag, String msg, int level) { logLevel(tag, msg, Log.ERROR); }

    /**
     * A null tag makes logLevel fall back to DEFAULT_TAG.
     */
    public static void d(String msg) { logLevel(null, msg, Log.DEBUG); }
    public static void d(String tag, String msg) { logLevel(tag, msg, Log.DEBUG); }
    public static void debug(String tag, String msg) { logLevel(tag, msg, Log.DEBUG); }
    public static void logDebug(String tag, String msg) { logLevel(tag, msg, Log.DEBUG); }
    public static void logSkip(String tag, String msg) { logLevel(tag, msg, Log.DEBUG); }

    public static void i(String msg) { logLevel(null, msg, Log.INFO); }
    public static void i(String tag, String msg) { logLevel(tag, msg, Log.INFO); }
    public static void info(String tag, String msg) { logLevel(tag, msg, Log.INFO); }

    public static void w(String msg) { logLevel(null, msg, Log.WARN); }
    public static void w(String tag, String msg) { logLevel(tag, msg, Log.WARN); }
    public static void warn(String tag, String msg) { logLevel(tag, msg, Log.WARN); }
    public static void logWarn(String tag, String msg) { logLevel(tag, msg, Log.WARN); }

    public static void e(String msg) { logLevel(null, msg, Log.ERROR); }
    /**
     * The level argument is not used; this overload always logs at ERROR.
     */
    public static void e(String tag, String msg, int level) { logLevel(tag, msg, Log.ERROR); }
    public static void error(String tag, String msg) { logLevel(tag, msg, Log.ERROR); }
    public static void logError(String tag, String msg) { logLevel(tag, msg, Log.ERROR); }
}
