/*
 * Turns a Throwable into text: summarize gives a one-line description, preferring the direct
 * cause, while getStackTraceTextOr prints the full stack trace, with a fallback string when the
 * throwable is null.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ThrowableStackTraces {

    private static final String TAG = "qx3";

    private ThrowableStackTraces() {
    }

    /**
     * 如果 throwable 为 null，则返回 "error(null)";
     * 不为 null 的话则返回其 cause 的描述，没有 cause 时返回自身的描述
     */
    public static String getStackTraceText(final Throwable throwable) {
        // Returns the one-line summary from summarize, not a printed trace.
        return summarize(throwable, "error(null)");
    }

    public static String getStackTraceTextOr(final Throwable throwable, final String errorInfo) {
        if (throwable == null) {
            return errorInfo;
        }
        PrintWriter pw = null;
        try {
            StringWriter sw = new StringWriter();
            pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            return sw.toString();
        } catch (Exception e) {
            AdLogger.logError(TAG, e, "getThrowableStackTrace");
            return e.toString();
        } finally {
            if (pw != null) pw.close();
        }
    }

    public static String getStackTraceTextDefault(final Throwable throwable) {
        return getStackTraceTextOr(throwable, "error(null)");
    }

    public static String summarize(final Throwable throwable, final String errorInfo) {
        if (throwable != null) {
            Throwable cause = throwable.getCause();
            // Only one level of cause is checked; deeper causes are not followed.
            return (cause != null) ? cause.toString() : throwable.toString();
        }
        return errorInfo;
    }

}
