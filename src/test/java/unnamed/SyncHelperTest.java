/*
 * Checks SyncHelper's server-time offset and its day-based freshness and cache-window checks
 * against fixed times.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import org.junit.After;
import org.junit.Test;

public class SyncHelperTest {

    /**
     * SyncHelper is used only through static calls, so its offset outlives each test. Resyncing to
     * the local time undoes the hour shift before the next test.
     */
    @After
    public void resetClock() {
        SyncHelper.syncServerTime(System.currentTimeMillis());
    }

    @Test
    public void serverTimeMovesTheClockAndZeroIsIgnored() {
        long hourAhead = System.currentTimeMillis() + 3_600_000L;
        SyncHelper.syncServerTime(hourAhead);
        assertEquals(hourAhead, SyncHelper.currentTime(), 1_000L);
        // A server time of 0 leaves the offset unchanged, so the clock still reads about an hour
        // ahead.
        SyncHelper.syncServerTime(0L);
        assertEquals(hourAhead, SyncHelper.currentTime(), 1_000L);
    }

    @Test
    public void freshnessIsTheCalendarDayAndTheCacheWindowIsBounded() {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.MARCH, 1, 23, 59, 0);
        long lateEvening = c.getTimeInMillis();
        // Two minutes after 23:59 falls on the next day. isFresh fails for it although the gap is
        // small, while a time one hour earlier on the same day passes.
        long nextMorning = lateEvening + 2 * 60_000L;
        assertTrue(SyncHelper.isFresh(lateEvening - 3_600_000L, lateEvening));
        assertFalse(SyncHelper.isFresh(lateEvening, nextMorning));

        // isWithinLimit passes for a two-minute gap. It fails for a two-hour gap and when the
        // first time is earlier than the second.
        assertTrue(SyncHelper.isWithinLimit(nextMorning, lateEvening));
        assertFalse(SyncHelper.isWithinLimit(lateEvening + 2 * 3_600_000L, lateEvening));
        assertFalse(SyncHelper.isWithinLimit(lateEvening, nextMorning));
    }
}
