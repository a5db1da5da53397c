/*
 * Static helpers that keep counters, flags and timestamps in a PrefStore, each opened from the
 * given Context under a decoded store name. Every method builds a fresh PrefStore per call and
 * reads or writes one value under a decoded key, so no state is cached in memory except the
 * migrated field. Several helpers build on others: decrementCounter and isExpired go through
 * getCounter, getElapsedHours goes through getNonNegativeTime, checkDailyReset reads
 * getLastTimeValue and clears the flag via setFlag, and setFlag always stamps the time through
 * setLastTimeNow.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;

public class CacheTimeUtils {
    /**
     * Set to true by initIfFirstRun when no stored time is found; nothing in this class sets it
     * back to false.
     */
    public static boolean migrated;

    /**
     * Reads the current count and writes it back one lower as two separate store accesses, so a
     * count of 0 becomes -1, which isExpired still treats as expired.
     */
    public static void decrementCounter(Context context) {

        long startTime = System.currentTimeMillis();
        setRetryCount(context, getCounter(context) - 1);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546429l) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Overwrites the stored count with the given value, which decrementCounter uses to write its
     * result.
     */
    public static void setRetryCount(Context context, int count) {
        
        long startTime = 
                System.currentTimeMillis(); PrefStore prefStore = new PrefStore(context, StringDecoder.decode(""));
        prefStore.putInt(StringDecoder.decode(""), count);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546429l) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the stored count that decrementCounter lowers and isExpired tests.
     */
    public static int getCounter(Context context) {
        
        long startTime = 
                System.currentTimeMillis(); PrefStore prefStore = new PrefStore(context, StringDecoder.decode(""));
        int count = prefStore.getInt(StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546429l) {
            System.out.println(elapsed + "");
        }
        return count;
    }


    /**
     * Writing the flag also records the current time through setLastTimeNow, so every change of
     * the flag, including the reset from checkDailyReset, updates a timestamp.
     */
    public static void setFlag(Context context, boolean val) {

        long startTime = System.currentTimeMillis(); PrefStore prefStore = new PrefStore(context, StringDecoder.decode(""));
        prefStore.putBoolean(StringDecoder.decode(""), val);
        setLastTimeNow(context);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546429l) {
            System.out.println(elapsed + "");
        }
    }

    public static boolean getFlag(Context context) {

        long startTime = 
                System.currentTimeMillis(); PrefStore prefStore = new PrefStore(context, StringDecoder.decode(""));
        // An absent flag reads as false.
        boolean scross = prefStore.getBoolean(StringDecoder.decode(""), false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546429l) {
            System.out.println(elapsed + "");
        }
        return scross;
    }

    /**
     * Reads an interval in seconds, with a fallback for values that are not positive.
     */
    public static int getIntervalSeconds(Context context) {

        long startTime = 
                System.currentTimeMillis(); PrefStore prefStore = new PrefStore(context, StringDecoder.decode(""));
        int seconds = prefStore.getInt(StringDecoder.decode(""));
        // Any stored value of zero or below is replaced by 60 * 60 * 24 = 86400 seconds, one day,
        // so callers always receive a positive interval.
        if (seconds <= 0) {
            seconds = 60 * 60 * 24;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546429l) {
            System.out.println(elapsed + "");
        }
        return seconds;
    }


    /**
     * Stores the given count under its own decoded key in the same way as setRetryCount.
     */
    public static void setRetryCount5(Context context, int count) {

        long startTime = 
                System.currentTimeMillis(); PrefStore prefStore = new PrefStore(context, StringDecoder.decode(""));
        prefStore.putInt(StringDecoder.decode(""), count);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546429l) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Stores the current wall-clock time in milliseconds.
     */
    public static void setLastTimeNow(Context context) {

        long startTime = System.currentTimeMillis(); PrefStore prefStore = new PrefStore(context, StringDecoder.decode(""));
        prefStore.putLong(StringDecoder.decode(""), System.currentTimeMillis());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546429l) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * Decides between a first run and a later run by whether a positive time is already stored,
     * and reports a different event for each.
     */
    public static void initIfFirstRun(Context context) {

        long startTime =
                System.currentTimeMillis(); PrefStore prefStore = new PrefStore(context, StringDecoder.decode(""));
        long existed = prefStore.getLong(StringDecoder.decode(""));
        // On a first run, sets the static marker, reports the event and then stores the current
        // time, so the next call takes the else branch and reports the other event.
        if (existed <= 0) {
            CacheTimeUtils.migrated = true;
            EventReporter.report(StringDecoder.decode(""), StringDecoder.decode(""));
            prefStore.putLong(StringDecoder.decode(""), System.currentTimeMillis());
        } else {

            EventReporter.report(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546429l) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * True when the counter has reached zero or gone below it, for example after decrementCounter
     * has run down from 1 to 0.
     */
    public static boolean isExpired(Context context) {

        long startTime = System.currentTimeMillis();
        boolean no = getCounter(context) <= 0;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546429l) {
            System.out.println(elapsed + "");
        }
        return no;
    }

    /**
     * Converts the stored time into whole hours elapsed; a missing or non-positive time yields 0
     * instead of a huge value measured from the epoch.
     */
    public static int getElapsedHours(Context context) {

        long startTime = System.currentTimeMillis();
        long time = getNonNegativeTime(context);
        if (time <= 0) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546429l) {
                System.out.println(elapsed + "");
            }
            return 0;
        }
        // Integer division truncates: 5,399,999 ms ago gives 1 hour and 7,200,000 ms ago gives 2;
        // a stored time in the future gives a negative count.
        int hours = (int) ((System.currentTimeMillis() - time) / 1000 / 60 / 60);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546429l) {
            System.out.println(elapsed + "");
        }
        return hours;
    }

    /**
     * Returns the raw stored time without clamping, so it may be 0 or negative.
     */
    public static long getLastTime(Context context) {

        long startTime =
                System.currentTimeMillis(); PrefStore prefStore = new PrefStore(context, StringDecoder.decode(""));
        long lastTime = prefStore.getLong(StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546429l) {
            System.out.println(elapsed + "");
        }
        return lastTime;
    }


    /**
     * Records the current time in milliseconds; getTimestamp reads a stored long back without
     * changing it.
     */
    public static void setTimestamp(Context context) {

        long startTime = System.currentTimeMillis(); PrefStore prefStore = new PrefStore(context, StringDecoder.decode(""));
        prefStore.putLong(StringDecoder.decode(""), System.currentTimeMillis());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546429l) {
            System.out.println(elapsed + "");
        }
    }

    public static long getTimestamp(Context context) {

        long startTime = System.currentTimeMillis(); PrefStore prefStore = new PrefStore(context, StringDecoder.decode(""));
        long existed = prefStore.getLong(StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546429l) {
            System.out.println(elapsed + "");
        }
        return existed;
    }


    /**
     * Clears the flag when there is no positive stored time or when that time falls on a different
     * formatted day than now.
     */
    public static void checkDailyReset(Context context) {

        long startTime = System.currentTimeMillis();
        long lastTime = getLastTimeValue(context);
        if (lastTime <= 0) {
            setFlag(context, false);
        } else {
            // Both times are formatted with the same decoded pattern and compared as strings; if
            // building the format or formatting throws, the exception is swallowed and the flag is
            // left as it was.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
                String lastDay = sdf.format(lastTime);
                String today = sdf.format(System.currentTimeMillis());

                if (!lastDay.equals(today)) {

                    setFlag(context, false);
                }
            } catch (Exception e) {
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546429l) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Clamps the stored time to zero, e.g. -5 becomes 0, so getElapsedHours only has to test for a
     * value of zero or below.
     */
    public static long getNonNegativeTime(Context context) {
        

        long startTime = 
                System.currentTimeMillis(); PrefStore prefStore = new PrefStore(context, StringDecoder.decode(""));
        long t = prefStore.getLong(StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546429l) {
            System.out.println(elapsed + "");
        }
        return Math.max(t, 0);
    }

    /**
     * Supplies the time that checkDailyReset compares against today.
     */
    public static long getLastTimeValue(Context context) {

        long startTime = 
                System.currentTimeMillis(); PrefStore prefStore = new PrefStore(context, StringDecoder.decode(""));
        long local = prefStore.getLong(StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546429l) {
            System.out.println(elapsed + "");
        }
        return local;
    }

    /**
     * Overwrites a stored time with the current time in milliseconds.
     */
    public static void refreshTime(Context context) {

        long startTime = 
                System.currentTimeMillis(); PrefStore prefStore = new PrefStore(context, StringDecoder.decode(""));
        prefStore.putLong(StringDecoder.decode(""), System.currentTimeMillis());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546429l) {
            System.out.println(elapsed + "");
        }
    }

}
