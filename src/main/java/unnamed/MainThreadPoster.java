/*
 * Holds one shared Handler on the main looper. post always queues the task and returns at once,
 * even when called on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** 把任务交给主线程执行。 */
public final class MainThreadPoster {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThreadPoster() {
    }

    public static void post(Runnable task) {
        HANDLER.post(task);
    }
}
