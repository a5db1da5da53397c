/*
 * Sleeps for a delay, on the caller's thread or a new one, then reports the requested delay, the
 * wall-clock start and end times, and whether the sleep threw.
 */
package unnamed;

public class DelayedCallbackRunner {

    public interface DelayCallback {
        void onDelayFinished(long delayMillis,long startTime, long endTime, boolean error);
    }

    /**
     * Blocks the caller; a delay of zero or less returns at once and never calls back.
     */
    public void waitThenNotify(final long delayMillis, final DelayCallback callback) {
        if (delayMillis > 0L) {
            long startTime = System.currentTimeMillis();
            try {
                Thread.sleep(delayMillis);
                if (callback != null) {
                    callback.onDelayFinished(delayMillis, startTime, System.currentTimeMillis(), false);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onDelayFinished(delayMillis, startTime, System.currentTimeMillis(), true);
                }
            }
        }
    }

    /**
     * Starts a new thread per call, so the callback runs off the calling thread.
     */
    public void runInBackground(final long delayMillis, final DelayCallback callback) {
        if (delayMillis > 0L) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    waitThenNotify(delayMillis, callback);
                }
            }).start();
        }
    }

}
