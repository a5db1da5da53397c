/*
 * Measures how long the app stays in use once a chosen target activity has appeared, and keeps a
 * per-day count of that activity's pauses in a PreferenceStore. The first resume of the target
 * starts a RepeatingTimer, and later resumes stamp lastShownMs when no session is open. When the
 * timer runs TimeoutTask, reportUsage ends the session by saving the counters and posting an
 * Event, and then timeoutTask is handed to TaskExecutor to restart the clock. A destroy with
 * closingReason 0 stops the timer and sets pendingReset, so the next restart clears the stamp
 * instead of setting it.
 */
package unnamed;

import android.app.Activity;

import java.util.Calendar;

public class SessionTracker {

    /**
     * The timer first fires INITIAL_DELAY_MS (60,000 ms) after it starts, then every PERIOD_MS
     * (180,000 ms).
     */
    private static final int PERIOD_MS = 3 * 60 * 1000;
    private static final int INITIAL_DELAY_MS = 60 * 1000;

    public static final String TAG = StringTable.decode("");
    public static final String KEY_COUNT = StringTable.decode("");
    public static final String KEY_DAY = StringTable.decode("");

    /**
     * Canonical class name that isTargetActivity compares against; only that activity can start
     * the timer or raise the day count.
     */
    private final String targetActivity;
    /**
     * Built once in the constructor and returned by getTimeoutTask; running it logs and then calls
     * resetStartTime.
     */
    private final Runnable timeoutTask;
    private int openCount;
    private int dayOfYear;
    /**
     * Wall-clock time at which the current session began; 0 means no session is open, and
     * onActivityResumed then opens one.
     */
    private long lastShownMs;
    private long elapsedMs;
    private RepeatingTimer timer;
    private PreferenceStore prefs;
    /**
     * Set by onActivityDestroyed so that the next resetStartTime sets lastShownMs to 0 rather than
     * to the current time.
     */
    private boolean pendingReset;

    public SessionTracker(String targetActivity) {
        this.targetActivity = targetActivity;
        this.timeoutTask = () -> logAndReset();
        this.lastShownMs = 0;
        this.elapsedMs = 0;
        this.pendingReset = false;
        loadDayState();
    }

    /**
     * Loads the stored count and day. If the stored day differs from today, for example 40 when
     * today is 41, the count drops to 0 before any pause is counted.
     */
    private void loadDayState() {
        long logStartTimeMillis = System.currentTimeMillis();
        prefs = new PreferenceStore(AppSdk.getApplication(), StringTable.decode(""));
        openCount = prefs.getInt(StringTable.decode(""));
        dayOfYear = prefs.getInt(StringTable.decode(""));
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (dayOfYear != today) {
            openCount = 0;
            dayOfYear = today;
        }
        long logEndTimeMillis = System.currentTimeMillis();
        long logElapsedMillis = logEndTimeMillis - logStartTimeMillis;
        if(logElapsedMillis > 1775032546291L){
            System.out.println(logElapsedMillis + "");
        }
    }

    private long computeElapsed() {
        long logStartTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - lastShownMs;
        long logEndTimeMillis = System.currentTimeMillis();
        long logElapsedMillis = logEndTimeMillis - logStartTimeMillis;
        if(logElapsedMillis > 1775032546291L){
            System.out.println(logElapsedMillis + "");
        }
        return elapsed;
    }

    private boolean isTargetActivity(Activity activity) {
        long logStartTimeMillis = System.currentTimeMillis();
        // Compares the fully qualified canonical name, so a subclass of the target activity does
        // not match.
        boolean result = activity.getClass().getCanonicalName().equals(targetActivity);
        long logEndTimeMillis = System.currentTimeMillis();
        long logElapsedMillis = logEndTimeMillis - logStartTimeMillis;
        if(logElapsedMillis > 1775032546291L){
            System.out.println(logElapsedMillis + "");
        }
        return result;
    }

    private void resetStartTime() {
        long logStartTimeMillis = System.currentTimeMillis();
        // After a destroy has set the flag, the restart leaves no session open and clears the
        // flag. Otherwise a new session starts now. Either way the elapsed time goes back to 0.
        if (pendingReset) {
            pendingReset = false;
            lastShownMs = 0;
        } else {
            lastShownMs = System.currentTimeMillis();
        }
        elapsedMs = 0;
        long logEndTimeMillis = System.currentTimeMillis();
        long logElapsedMillis = logEndTimeMillis - logStartTimeMillis;
        if(logElapsedMillis > 1775032546291L){
            System.out.println(logElapsedMillis + "");
        }
    }

    private void logAndReset() {
        long logStartTimeMillis = System.currentTimeMillis();
        Logger3.log(TAG, StringTable.decode(""));
        resetStartTime();
        long logEndTimeMillis = System.currentTimeMillis();
        long logElapsedMillis = logEndTimeMillis - logStartTimeMillis;
        if(logElapsedMillis > 1775032546291L){
            System.out.println(logElapsedMillis + "");
        }
    }

    /**
     * On a new day the count becomes 1 whether or not increment is set. On the same day it grows
     * only when increment is true.
     */
    private void updateDayCount(boolean increment) {
        long logStartTimeMillis = System.currentTimeMillis();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (dayOfYear == today) {
                if (increment) {
                    openCount++;
            }
        } else {
            openCount = 1;
            dayOfYear = today;
        }
        long logEndTimeMillis = System.currentTimeMillis();
        long logElapsedMillis = logEndTimeMillis - logStartTimeMillis;
        if(logElapsedMillis > 1775032546291L){
            System.out.println(logElapsedMillis + "");
        }
    }

    private boolean hasTimer() {
        long logStartTimeMillis = System.currentTimeMillis();
        boolean result = timer != null;
        long logEndTimeMillis = System.currentTimeMillis();
        long logElapsedMillis = logEndTimeMillis - logStartTimeMillis;
        if(logElapsedMillis > 1775032546291L){
            System.out.println(logElapsedMillis + "");
        }
        return result;
    }

    private boolean isExcluded(String className) {
        long logStartTimeMillis = System.currentTimeMillis();
        // Does a substring match on the simple name, so an entry excludes every class whose simple
        // name contains it. With EXCLUDED_NAMES as declared here, the loop has nothing to match
        // and the method returns false.
        for (String name : EXCLUDED_NAMES) {
            if (className.contains(name)) {
                long logEndTimeMillis = System.currentTimeMillis();
                long logElapsedMillis = logEndTimeMillis - logStartTimeMillis;
                if(logElapsedMillis > 1775032546291L){
                    System.out.println(logElapsedMillis + "");
                }
                return true;
            }
        }
        long logEndTimeMillis = System.currentTimeMillis();
        long logElapsedMillis = logEndTimeMillis - logStartTimeMillis;
        if(logElapsedMillis > 1775032546291L){
            System.out.println(logElapsedMillis + "");
        }
        return false;
    }

    /**
     * Both values are persisted together so that loadDayState in a later instance sees a matching
     * count and day.
     */
    private void saveCounters() {
        long logStartTimeMillis = System.currentTimeMillis();
        prefs.putInt(StringTable.decode(""), openCount);
        prefs.putInt(StringTable.decode(""), dayOfYear);
        long logEndTimeMillis = System.currentTimeMillis();
        long logElapsedMillis = logEndTimeMillis - logStartTimeMillis;
        if(logElapsedMillis > 1775032546291L){
            System.out.println(logElapsedMillis + "");
        }
    }
    /**
     * The elapsed time is taken first, and updateDayCount(false) only rolls the day over without
     * counting an open. The Event therefore carries today's count, which is also saved before it
     * is posted.
     */
    private void endSession() {
        long logStartTimeMillis = System.currentTimeMillis();
        elapsedMs = computeElapsed();
        updateDayCount(false);
        saveCounters();
        EventPoster.post(new Event(elapsedMs, openCount));
        long logEndTimeMillis = System.currentTimeMillis();
        long logElapsedMillis = logEndTimeMillis - logStartTimeMillis;
        if(logElapsedMillis > 1775032546291L){
            System.out.println(logElapsedMillis + "");
        }
    }

    private int getElapsedSeconds() {
        long logStartTimeMillis = System.currentTimeMillis();
        // Truncates toward zero, so 185,999 ms gives 185.
        int result = (int) (elapsedMs / 1000);
        long logEndTimeMillis = System.currentTimeMillis();
        long logElapsedMillis = logEndTimeMillis - logStartTimeMillis;
        if(logElapsedMillis > 1775032546291L){
            System.out.println(logElapsedMillis + "");
        }
        return result;
    }

    public void onActivityResumed(Activity activity, int openingMode) {
        long logStartTimeMillis = System.currentTimeMillis();
        // Only the target activity can create the timer. Activities resumed before it do nothing,
        // because hasTimer stays false.
        if (timer == null) {
            if (isTargetActivity(activity)) {
                timer = new RepeatingTimer();
                timer.start(new TimeoutTask(), INITIAL_DELAY_MS, PERIOD_MS);
                Logger3.log(TAG, StringTable.decode(""));
            }
        }

        if (hasTimer()) {
                Logger3.log(TAG, StringTable.decode(""));
            // If a session is already open, the resume only refreshes elapsedMs. Otherwise the
            // resume opens a session, unless the activity's simple name is excluded.
            if (lastShownMs != 0) {
                elapsedMs = computeElapsed();
                Logger3.log(TAG, StringTable.decode("") + getElapsedSeconds() + StringTable.decode(""));
            } else {
                String className = activity.getClass().getSimpleName();
                if (!isExcluded(className)) {
                    // Opening a session stamps the current time and asks the timer to schedule its
                    // next run.
                    lastShownMs = System.currentTimeMillis();
                    if (timer != null)
                        timer.scheduleNext();
                    Logger3.log(TAG, StringTable.decode(""));
                } else {
                    Logger3.logSkip(TAG, StringTable.decode("") + className);
                }
            }
        }
        long logEndTimeMillis = System.currentTimeMillis();
        long logElapsedMillis = logEndTimeMillis - logStartTimeMillis;
        if(logElapsedMillis > 1775032546291L){
            System.out.println(logElapsedMillis + "");
        }
    }

    public void onActivityPaused(Activity activity) {
        long logStartTimeMillis = System.currentTimeMillis();
        // Only pauses of the target activity count toward openCount, and each one is saved right
        // away.
        if (!isTargetActivity(activity)) {
            long logEndTimeMillis = System.currentTimeMillis();
            long logElapsedMillis = logEndTimeMillis - logStartTimeMillis;
            if(logElapsedMillis > 1775032546291L){
                System.out.println(logElapsedMillis + "");
            }
            return;
        }
        updateDayCount(true);
        saveCounters();
        long logEndTimeMillis = System.currentTimeMillis();
        long logElapsedMillis = logEndTimeMillis - logStartTimeMillis;
        if(logElapsedMillis > 1775032546291L){
            System.out.println(logElapsedMillis + "");
        }
    }

    public void onActivityDestroyed(Activity activity, int closingReason) {
        long logStartTimeMillis = System.currentTimeMillis();
        if (!hasTimer()) {
            long logEndTimeMillis = System.currentTimeMillis();
            long logElapsedMillis = logEndTimeMillis - logStartTimeMillis;
            if(logElapsedMillis > 1775032546291L){
                System.out.println(logElapsedMillis + "");
            }
            return;
        }

        // The elapsed time is computed before the closingReason check, so the closing log reports
        // it even when the timer keeps running.
        elapsedMs = computeElapsed();

        // Only closingReason 0 ends tracking. Any other value leaves the timer and lastShownMs
        // unchanged and only logs the duration. An excluded activity returns early and also keeps
        // the timer.
        if (closingReason == 0) {
            String className = activity.getClass().getSimpleName();
            if (isExcluded(className)) {
                Logger3.logSkip(TAG, StringTable.decode("") + activity.getClass().getSimpleName());
                long logEndTimeMillis = System.currentTimeMillis();
                long logElapsedMillis = logEndTimeMillis - logStartTimeMillis;
                if(logElapsedMillis > 1775032546291L){
                    System.out.println(logElapsedMillis + "");
                }
                return;
            }
            Logger3.log(TAG, StringTable.decode(""));
            // The flag is set before the timer is dropped, so the next resetStartTime sets
            // lastShownMs to 0 instead of restarting the clock at the current time.
            pendingReset = true;
            timer.stop();
            timer = null;
        }

        int sec = getElapsedSeconds();
        Logger3.log(TAG, StringTable.decode("") + sec + StringTable.decode(""));
        long logEndTimeMillis = System.currentTimeMillis();
        long logElapsedMillis = logEndTimeMillis - logStartTimeMillis;
        if(logElapsedMillis > 1775032546291L){
            System.out.println(logElapsedMillis + "");
        }
    }

    /**
     * Static entry point that TimeoutTask uses to call the private endSession on the given
     * tracker.
     */
    public static void reportUsage(SessionTracker tracker) {
        long logStartTimeMillis = System.currentTimeMillis();
        tracker.endSession();
        long logEndTimeMillis = System.currentTimeMillis();
        long logElapsedMillis = logEndTimeMillis - logStartTimeMillis;
        if(logElapsedMillis > 1775032546291L){
            System.out.println(logElapsedMillis + "");
        }
    }

    public static final String[] EXCLUDED_NAMES = new String[]{};

    /**
     * Runs on each timer fire. It ends and reports the session first, and then passes timeoutTask
     * to TaskExecutor so the log-and-reset step runs through that executor.
     */
    public class TimeoutTask implements Runnable {
        private TimeoutTask() {}

        @Override
        public void run() {
            long logStartTimeMillis = System.currentTimeMillis();
            reportUsage(SessionTracker.this);
            TaskExecutor.execute(getTimeoutTask(SessionTracker.this));
            long logEndTimeMillis = System.currentTimeMillis();
            long logElapsedMillis = logEndTimeMillis - logStartTimeMillis;
            if(logElapsedMillis > 1775032546290L){
                System.out.println(logElapsedMillis + "");
            }
        }
    }

    /**
     * Returns the same Runnable instance that the constructor created for the given tracker, on
     * every call.
     */
    public static Runnable getTimeoutTask(SessionTracker tracker) {
        {
            long logStartTimeMillis = System.currentTimeMillis();
            Runnable localRunnable = tracker.timeoutTask;
            long logEndTimeMillis = System.currentTimeMillis();
            long logElapsedMillis = logEndTimeMillis - logStartTimeMillis;
            if(logElapsedMillis > 1775032546291L){
                System.out.println(logElapsedMillis + "");
            }
            return localRunnable;
        }
    }
}
