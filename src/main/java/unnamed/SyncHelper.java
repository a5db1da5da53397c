package unnamed;

import java.util.Calendar;

/** Clock kept in step with the server's time, and the day/interval checks built on it. */
public final class SyncHelper {
    /** How long a fetched result may be reused. */
    private static final long CACHE_LIMIT_MS = 60 * 60 * 1000L;
    private static volatile long offset = 0L;

    private SyncHelper() {
    }

    /** Takes the server's current time (millis) and keeps the difference to the local clock. */
    public static void syncServerTime(long serverTime) {
        if (serverTime > 0L) {
            offset = serverTime - System.currentTimeMillis();
        }
    }

    /** The current time by the server's clock. */
    public static long currentTime() {
        return System.currentTimeMillis() + offset;
    }

    /** Whether a time taken at {@code last} still holds at {@code now}: both fall on the same day. */
    public static boolean isFresh(long last, long now) {
        return isSameDay(last, now);
    }

    /** Whether {@code fetchTime} lies no longer ago than the cache limit before {@code now}. */
    public static boolean isWithinLimit(long now, long fetchTime) {
        return now >= fetchTime && now - fetchTime < CACHE_LIMIT_MS;
    }

    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
